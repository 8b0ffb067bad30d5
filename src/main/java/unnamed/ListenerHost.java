package unnamed;

/**
 * What a Listener is made for (SilentListener takes one and keeps nothing of it).
 */
interface ListenerHost {
}

package unnamed;

/**
 * A listener that ProviderHolder2 holds as the current one; SilentListener is the default that
 * does nothing.
 */
public interface Listener {
}

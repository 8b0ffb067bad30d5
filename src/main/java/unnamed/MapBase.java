package unnamed;

/**
 * The marker argument that EntryIterator's constructor takes.
 */
final class MapBase {
}

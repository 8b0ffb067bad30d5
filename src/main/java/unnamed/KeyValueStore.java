package unnamed;

/**
 * Stores CacheEntry values keyed by string.
 */
public interface KeyValueStore {

    CacheEntry getEntry(String path);

    void putEntry(String path, CacheEntry entry);

    boolean containsKey(String link);

}

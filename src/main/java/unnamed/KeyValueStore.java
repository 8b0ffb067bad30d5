package unnamed;

/**
 * Stores Value entries keyed by string.
 */
public interface KeyValueStore {

    Value getEntry(String key);

    void putEntry(String key, Value value);

    boolean containsKey(String key);

}

package unnamed;

/**
 * A value that a message map can hold but not hash.
 */
public interface UnhashableValue {
}

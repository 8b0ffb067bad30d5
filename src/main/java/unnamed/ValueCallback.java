package unnamed;

/**
 * Single-method callback that can be given as a lambda; no result goes back to the caller.
 */
public interface ValueCallback<T> {

    /**
     * Performs the operation on the given argument.
     */
    void accept(T argument);
}

package unnamed;

/**
 * A result that is worked out when asked for.
 */
public interface FutureResult<T> {
    T get();
}

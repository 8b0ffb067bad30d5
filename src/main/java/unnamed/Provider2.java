package unnamed;

/**
 * Provides an instance of T.
 */
public interface Provider2<T> {
    T get();
}

package unnamed;

/**
 * Supplies a value of T. The flag holders call it as get() or as provide(): an implementation
 * overrides one of the two and the other answers through it.
 */
public interface Provider<T> {

    default T get() {
        return provide();
    }

    default T provide() {
        return get();
    }
}

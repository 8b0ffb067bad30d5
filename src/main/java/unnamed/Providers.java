package unnamed;

/**
 * Builds the providers of the flag holders: one that always gives the same value, and one that
 * asks its delegate once and keeps the answer. The holders call each under several names.
 */
public final class Providers {

    private Providers() {
    }

    public static <T> Provider<T> ofInstance(final T value) {
        return new Provider<T>() {
            @Override
            public T get() {
                return value;
            }
        };
    }

    /** Asks the delegate on the first get() only, under a lock; later calls give that value. */
    public static <T> Provider<T> memoize(final Provider<T> delegate) {
        return new Provider<T>() {
            private boolean done;
            private T value;

            @Override
            public synchronized T get() {
                if (!done) {
                    value = delegate.get();
                    done = true;
                }
                return value;
            }
        };
    }

    public static <T> Provider<T> of(T value) {
        return ofInstance(value);
    }

    /** A factory is used as the provider it is. */
    public static <T> Provider<T> of(Provider<T> factory) {
        return factory;
    }

    public static <T> Provider<T> wrap(T value) {
        return ofInstance(value);
    }

    public static <T> Provider<T> wrap(Provider<T> delegate) {
        return memoize(delegate);
    }

    public static <T> Provider<T> constant(T value) {
        return ofInstance(value);
    }

    public static <T> Provider<T> createProvider(T value) {
        return ofInstance(value);
    }

    public static <T> Provider<T> wrapInstance(T value) {
        return ofInstance(value);
    }

    public static <T> Provider<T> singleton(Provider<T> delegate) {
        return memoize(delegate);
    }

    public static <T> Provider<T> cached(Provider<T> delegate) {
        return memoize(delegate);
    }

    public static <T> Provider<T> cache(Provider<T> delegate) {
        return memoize(delegate);
    }

    public static <T> Provider<T> synchronizedProvider(Provider<T> delegate) {
        return memoize(delegate);
    }

    public static <T> Provider<T> guard(Provider<T> delegate) {
        return memoize(delegate);
    }
}

/*
 * Caches the result of a wrapped provider so that its get runs only once, using double-checked
 * locking on a volatile field. A sentinel object marks the empty state. After the value is stored,
 * the wrapped provider is released.
 */
package unnamed;

public final class DoubleCheckProvider implements Provider2 {

    /**
     * A private sentinel rather than null, so a null result from the provider is cached too.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider2 provider;
    // Must be volatile to ensure ordering.
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheckProvider(Provider2 provider) {
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public static <P extends Provider2<T>, T> Provider2<T> of(P provider) {
        Preconditions2.checkNotNull(provider);
        // An existing wrapper is returned as it is, so a provider is never wrapped twice.
        if (provider instanceof DoubleCheckProvider) {
            return provider;
        }
        return new DoubleCheckProvider(provider);
    }

    /**
     * If the provider's get re-entered this wrapper and already stored a value, scoped is no
     * longer the sentinel; a result with a different reference then throws.
     */
    public static Object checkRecursion(Object scoped, Object unscoped) {
        boolean reallyInitialized = scoped != UNINITIALIZED;
        if (reallyInitialized && scoped != unscoped) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + scoped
                            + " & "
                            + unscoped
                            + ". This is likely due to a circular dependency.");
        }
        return unscoped;
    }

    @Override
    public Object get() {
        // A local variable is used to avoid a second volatile read.
        Object result = instance;
        // Fast path: the lock is taken only while the value is still missing.
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    Provider2 provider = this.provider;
                    result  = provider.get();
                    instance = checkRecursion(instance, result);

                    // The provider is not needed once the instance is stored.
                    this.provider = null;

                }
            }

        }

        return result;
    }

}

/*
 * Provides a FeatureFlagsImpl through one static instance whose delegate wraps a
 * FeatureFlagsFactory provider in Providers.singleton. The static flush and isReady forward to
 * that object, and flush always returns true.
 */
package unnamed;

public final class FeatureFlags implements Provider<FeatureFlagsImpl> {

    private final Provider<FeatureFlagsImpl> delegate;

    private static final FeatureFlags INSTANCE = new FeatureFlags();

    public FeatureFlags() {
        Provider<FeatureFlagsImpl> factoryInstance = Providers.of(new FeatureFlagsFactory());
        delegate = Providers.singleton(factoryInstance);
    }

    public static boolean flush() {
        INSTANCE.get().flush();
        return true;
    }

    public static boolean isReady() {
        return INSTANCE.get().isReady();
    }

    @Override
    public final FeatureFlagsImpl get() {
        return delegate.get();
    }

}

/*
 * Supplies FeatureFlags3 from a FeatureFlagsImpl instance wrapped by Providers.memoize, and
 * isFeatureEnabled reads the enabled flag through one shared static instance of this provider.
 */
package unnamed;

public final class ManagerProvider2 implements Provider<FeatureFlags3> {
    private static final ManagerProvider2 INSTANCE = new ManagerProvider2();
    private final Provider<FeatureFlags3> delegate;

    public ManagerProvider2() {
        Provider instanceProvider = Providers.ofInstance(new FeatureFlagsImpl());
        this.delegate = Providers.memoize(instanceProvider);
    }

    public static boolean isFeatureEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final FeatureFlags3 get() {
        return this.delegate.get();
    }
}

/*
 * Shares one ProviderHolder, created at class load. Its get returns the FeatureFlags3 from a
 * supplier built by wrapping a FeatureFlagsImpl with Providers.ofInstance and Providers.memoize.
 */
package unnamed;

public final class ProviderHolder implements Provider<FeatureFlags3> {
    private static final ProviderHolder instance;
    private final Provider<FeatureFlags3> supplier;

    static {
        instance = new ProviderHolder();
    }

    public ProviderHolder() {
        // Each new holder makes its own FeatureFlagsImpl, while the static isEnabled reads only
        // the shared instance's.
        Provider<FeatureFlags3> delegate = Providers.ofInstance(new FeatureFlagsImpl());
        this.supplier = Providers.memoize(delegate);
    }

    /**
     * Static shortcut that reads isEnabled() from the shared instance's FeatureFlags3.
     */
    public static boolean isEnabled() {
        return instance.get().isEnabled();
    }

    @Override
    public final FeatureFlags3 get() {
        return this.supplier.get();
    }
}

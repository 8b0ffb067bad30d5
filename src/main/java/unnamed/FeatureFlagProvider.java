package unnamed;

public final class FeatureFlagProvider implements Provider<FeatureFlags> {

    private static final FeatureFlagProvider instance = new FeatureFlagProvider();
    private final Provider<FeatureFlags> provider;

    public FeatureFlagProvider() {
        Provider<FeatureFlags> underlyingProvider = Providers.ofInstance(new DefaultFeatureFlags());
        this.provider = Providers.memoize(underlyingProvider);
    }

    /**
     * Always reads the shared static instance, never a separately constructed one.
     */
    public static boolean isEnabled() {
        return instance.get().isEnabled();
    }

    @Override
    public final FeatureFlags get() {
        return provider.get();
    }
}

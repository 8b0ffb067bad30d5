/*
 * Static isEnabled reads through one shared instance created when the class loads. Its provider is
 * a Providers.memoize wrapper around a fixed DefaultFeatureFlags instance, and get always
 * delegates to that wrapper.
 */
package unnamed;

public final class FeatureFlagProvider implements Provider<FeatureFlags3> {

    private static final FeatureFlagProvider instance = new FeatureFlagProvider();
    private final Provider<FeatureFlags3> provider;

    public FeatureFlagProvider() {
        Provider<FeatureFlags3> underlyingProvider = Providers.ofInstance(new DefaultFeatureFlags());
        this.provider = Providers.memoize(underlyingProvider);
    }

    public static boolean isEnabled() {
        return instance.get().isEnabled();
    }

    @Override
    public final FeatureFlags3 get() {
        return provider.get();
    }
}

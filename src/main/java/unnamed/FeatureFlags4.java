/*
 * Static flag checks all go through one class-level instance, whose provider wraps a single
 * FeatureFlags5Impl created in the constructor and passed through Providers.memoize.
 */
package unnamed;

public final class FeatureFlags4 implements Provider<FeatureFlags5> {

    /**
     * Built when the class loads, so the static query methods need no setup call before first use.
     */
    private static final FeatureFlags4 INSTANCE = new FeatureFlags4();
    private final Provider<FeatureFlags5> provider;

    public FeatureFlags4() {
        Provider<FeatureFlags5> delegate = Providers.ofInstance(new FeatureFlags5Impl());
        this.provider = Providers.memoize(delegate);
    }

    public static boolean isFeatureEnabled() {
        return INSTANCE.get().isFeatureEnabled();
    }

    public static boolean isExperimentEnabled() {
        FeatureFlags5 featureFlags = INSTANCE.get();
        return featureFlags.isFeatureAllowed();
    }

    @Override
    public final FeatureFlags5 get() {
        return provider.get();
    }
}

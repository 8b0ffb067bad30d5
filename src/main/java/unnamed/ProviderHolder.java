package unnamed;

public final class ProviderHolder implements Provider<FeatureFlags> {
    /**
     * Single shared instance, created when the class loads. isEnabled always reads through it.
     */
    private static final ProviderHolder instance;
    private final Provider<FeatureFlags> supplier;

    static {
        instance = new ProviderHolder();
    }

    public ProviderHolder() {
        Provider<FeatureFlags> delegate = Providers.b(new FeatureFlagsImpl());
        this.supplier = Providers.a(delegate);
    }

    /**
     * Static shortcut that reads zza() from the shared instance's FeatureFlags.
     */
    public static boolean isEnabled() {
        return instance.get().zza();
    }

    @Override
    public final FeatureFlags get() {
        Provider<FeatureFlags> supplier = this.supplier;
        return supplier.get();
    }
}

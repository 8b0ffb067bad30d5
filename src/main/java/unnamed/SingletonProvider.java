/*
 * Supplies a ProviderResult built from ProviderDefaults through Providers.memoize; the static
 * methods go through one shared instance, though the public constructor can still create others
 * with their own provider.
 */
package unnamed;

public final class SingletonProvider implements Provider<ProviderResult> {

    private static final SingletonProvider INSTANCE = new SingletonProvider();

    private final Provider<ProviderResult> provider;

    public SingletonProvider() {
        Provider<ProviderResult> delegate = Providers.wrapInstance(new ProviderDefaults());
        this.provider = Providers.memoize(delegate);
    }

    @Override
    public final ProviderResult get() {
        return this.provider.get();
    }

    public static boolean initialize() {
        // Returns true whenever the call on the result completes without throwing.
        INSTANCE.get().initialize();
        return true;
    }

    public static boolean isEnabledState() {
        return INSTANCE.get().isEnabled();
    }

}

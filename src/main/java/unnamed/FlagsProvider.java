/*
 * Serves a FlagsConfig built from DefaultFlagsConfig and wrapped by Providers.memoize, through one
 * static instance; the static initialize and isEnabled both forward to that instance's get.
 */
package unnamed;

public final class FlagsProvider implements Provider<FlagsConfig> {

    private final Provider<FlagsConfig> delegate;

    private static final FlagsProvider INSTANCE = new FlagsProvider();

    public FlagsProvider(){
        Provider provider = Providers.of(new DefaultFlagsConfig());
        this.delegate = Providers.memoize(provider);
    }
    public static boolean initialize() {
        INSTANCE.get().initialize();
        // Returns true whenever the config's initialize call does not throw.
        return true;
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final FlagsConfig get(){
        return this.delegate.get();
    }
}

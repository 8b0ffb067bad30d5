/*
 * Supplies FlagState values from a FlagFactory wrapped by Providers.wrap and Providers.singleton,
 * and the static isFlagEnabled reads them through one shared instance built when the class loads.
 */
package unnamed;

public final class FlagSupplier implements Provider<FlagState>{
    private static final FlagSupplier INSTANCE = new FlagSupplier();

    public static boolean isFlagEnabled() {
        return INSTANCE.get().isEnabled();
    }

    private final Provider<FlagState> delegate;

    public FlagSupplier() {
        final FlagFactory flagFactory = new FlagFactory();
        this.delegate = Providers.singleton(Providers.wrap(flagFactory));
    }

    @Override
    public final FlagState get() {
        return this.delegate.get();
    }
}

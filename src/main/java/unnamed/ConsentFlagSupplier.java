/*
 * Holds one ConsentState, made in the constructor and wrapped by Providers.memoize; isEnabled
 * reads isGranted from the static INSTANCE through get().
 */
package unnamed;

public final class ConsentFlagSupplier implements Provider<ConsentState> {
    private static final ConsentFlagSupplier INSTANCE = new ConsentFlagSupplier();
    private final Provider<ConsentState> supplier;

    public ConsentFlagSupplier() {
        Provider provider = Providers.constant(new ConsentStateImpl());
        this.supplier = Providers.memoize(provider);
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isGranted();
    }

    @Override
    public final ConsentState get() {
        return supplier.get();
    }
}

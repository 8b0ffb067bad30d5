/*
 * Serves a Toggleable through one static instance, whose supplier wraps a ToggleableSupplier with
 * Providers.wrap and then Providers.guard. The static initialize and isEnabled both go through
 * get() on that instance; initialize always returns true, and isEnabled returns the Toggleable's
 * isVisible() result.
 */
package unnamed;

public final class GuardedSupplier implements Provider<Toggleable> {
    private static final GuardedSupplier INSTANCE = new GuardedSupplier();

    private final Provider<Toggleable> supplier;

    public GuardedSupplier() {
        Provider<Toggleable> delegate =
                Providers.wrap(new ToggleableSupplier());
        supplier =
                Providers.guard(delegate);
    }

    public static boolean initialize() {
        INSTANCE.get().isEnabled();
        return true;
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isVisible();
    }

    @Override
    public final Toggleable get() {
        return supplier.get();
    }
}

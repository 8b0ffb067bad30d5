/*
 * Keeps one shared instance whose provider is built from a FlagsModule through Providers.of and
 * Providers.wrap. Each static method queries the Checkable returned by get() on that instance.
 */
package unnamed;

public final class FlagsHolder implements Provider<Checkable> {
    private static final FlagsHolder INSTANCE = new FlagsHolder();
    private final Provider<Checkable> provider;

    public FlagsHolder() {
        Provider moduleProvider = Providers.of(new FlagsModule());
        this.provider = Providers.wrap(moduleProvider);
    }

    public static boolean initFlags() {
        INSTANCE.get().isEnabled();
        return true;
    }

    public static boolean isActive() {
        return INSTANCE.get().isActive();
    }

    public static boolean isReady() {
        return INSTANCE.get().isReady();
    }

    @Override
    public final Checkable get() {
        return this.provider.get();
    }
}

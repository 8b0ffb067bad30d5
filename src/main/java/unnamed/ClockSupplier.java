/*
 * getValue reads millis from a shared INSTANCE. Each instance wraps a StorageConsentVersionFlag in
 * Providers.memoize, and get forwards to that wrapper.
 */
package unnamed;

public final class ClockSupplier implements Provider<TimeSource> {

    private static final ClockSupplier INSTANCE = new ClockSupplier();

    public static long getValue() {
        return INSTANCE.get().getTimeMillis();
    }

    private final Provider<TimeSource> delegate;
    public ClockSupplier() {
        Provider defaultClock = Providers.ofInstance(new StorageConsentVersionFlag());
        delegate = Providers.memoize(defaultClock);
    }

    @Override
    public final TimeSource get() {
        return delegate.get();
    }

}

/*
 * Provider of a Verifiable built from a new VerifiableImpl passed through Providers.wrap and then
 * Providers.cached. isEnabled asks the static instance's Verifiable whether it is valid.
 */
package unnamed;

public final class FeatureFlags2 implements Provider<Verifiable> {

    private static final FeatureFlags2 instance = new FeatureFlags2();

    private final Provider<Verifiable> delegate;

    public FeatureFlags2() {
        Provider provider = Providers.wrap(new VerifiableImpl());

        this.delegate = Providers.cached(provider);
    }

    public static boolean isEnabled() {
        return instance.provide().isValid();
    }

    @Override
    public final Verifiable provide() {
        return delegate.provide();
    }

}

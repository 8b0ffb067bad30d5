/*
 * Supplies a FlagValue through a provider built from FlagFactory and wrapped by
 * Providers.synchronizedProvider. isEnabled reads the flag through one shared static instance.
 */
package unnamed;

public final class FeatureFlagSupplier implements Provider<FlagValue> {
  private static final FeatureFlagSupplier INSTANCE = new FeatureFlagSupplier();
  private final Provider<FlagValue> delegate;

    public FeatureFlagSupplier() {
    Provider<FlagValue> delegate =
        Providers.createProvider(new FlagFactory());
    this.delegate = Providers.synchronizedProvider(delegate);
  }

  public static boolean isEnabled() {
    return INSTANCE.get().isEnabled();
  }

  @Override
  public final FlagValue get() {
    return delegate.get();
  }
}

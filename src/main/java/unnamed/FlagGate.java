package unnamed;

/** Shared holder of a memoized {@link Validator} provider. */
public final class FlagGate implements Provider<Validator> {

  /**
   * Built when the class loads; isAvailable() always goes through this one instance.
   */
  private static final FlagGate INSTANCE = new FlagGate();

  /** Returns whether the shared validator reports itself as valid. */
  public static boolean isAvailable() {
    return INSTANCE.get().isValid();
  }

  private final Provider<Validator> supplier;

  /**
   * Each instance wraps its own DefaultValidator; only INSTANCE serves isAvailable().
   */
  public FlagGate() {
    Provider provider = Providers.ofInstance(new DefaultValidator());
    supplier = Providers.memoize(provider);
  }

  @Override
  public final Validator get() {
    return supplier.get();
  }
}

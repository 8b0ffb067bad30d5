/*
 * Holds one shared FeatureFlags3, a FeatureFlagsImpl wrapped first by Providers.ofInstance and
 * then by Providers.memoize. The static isEnabled and isSecondaryEnabled read their flags through
 * that shared instance.
 */
package unnamed;

public final class FeatureFlagsHolder implements Provider<FeatureFlags3>  {

  /**
   * The static shortcuts read only this instance. Because the constructor is public, any other
   * holder builds its own FeatureFlagsImpl.
   */
  private static final FeatureFlagsHolder INSTANCE = new FeatureFlagsHolder();

  private final Provider<FeatureFlags3> provider;

  public FeatureFlagsHolder() {
    Provider<FeatureFlags3> provider = Providers.ofInstance(new FeatureFlagsImpl());
    this.provider = Providers.memoize(provider);
  }

  @Override
  public final FeatureFlags3 get() {
    return provider.get();
  }
  public static boolean isEnabled(){
    return INSTANCE.get().isEnabled();
  }
  public static boolean isSecondaryEnabled(){
    return INSTANCE.get().isSecondaryEnabled();
  }
}

package unnamed;

/** The two flags read by FeatureFlagsHolder; FeatureFlagProvider, ManagerProvider2 and ProviderHolder read the first. */
public interface FeatureFlags3 {

    boolean isEnabled();

    boolean isSecondaryEnabled();
}

package unnamed;

/** The name FeatureFlagProvider gives the launched measurement flags: FeatureFlagsImpl's. */
final class DefaultFeatureFlags extends FeatureFlagsImpl {
}

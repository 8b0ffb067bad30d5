package unnamed;

/** Makes a new FeatureFlagsImpl on each get(); FeatureFlags keeps the first. */
final class FeatureFlagsFactory implements Provider<FeatureFlagsImpl> {

    @Override
    public FeatureFlagsImpl get() {
        return new FeatureFlagsImpl();
    }
}

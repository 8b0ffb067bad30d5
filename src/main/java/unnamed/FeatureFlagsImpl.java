package unnamed;

/** The launched measurement flags: no flag service runs here to turn them off, so each answers true. */
class FeatureFlagsImpl implements FeatureFlags3 {

    public boolean flush() {
        return true;
    }

    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSecondaryEnabled() {
        return true;
    }
}

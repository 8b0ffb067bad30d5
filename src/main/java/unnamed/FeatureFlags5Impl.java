package unnamed;

/** The launched measurement flags: no flag service runs here to turn them off, so each answers true. */
final class FeatureFlags5Impl implements FeatureFlags5 {

    @Override
    public boolean isFeatureEnabled() {
        return true;
    }

    @Override
    public boolean isFeatureAllowed() {
        return true;
    }
}

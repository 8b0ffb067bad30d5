package unnamed;

/** The launched measurement flags: no flag service runs here to turn them off, so each answers true. */
final class DefaultFeatureFlags implements FeatureFlags3 {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSecondaryEnabled() {
        return true;
    }
}

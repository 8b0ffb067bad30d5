package unnamed;

/** The launched measurement flags: no flag service runs here to turn them off, so each answers true. */
final class ProviderDefaults implements ProviderResult {

    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}

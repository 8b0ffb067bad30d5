package unnamed;

/** The launched measurement flags: no flag service runs here to turn them off, so each answers true. */
final class FlagFactory implements FlagState, FlagValue {

    @Override
    public boolean isEnabled() {
        return true;
    }
}

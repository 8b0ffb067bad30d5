package unnamed;

/** The launched measurement flags: no flag service runs here to turn them off, so each answers true. */
final class FlagsModule implements Checkable {

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}

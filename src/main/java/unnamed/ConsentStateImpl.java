package unnamed;

/** The launched measurement flags: no flag service runs here to turn them off, so each answers true. */
final class ConsentStateImpl implements ConsentState {

    @Override
    public boolean isGranted() {
        return true;
    }
}

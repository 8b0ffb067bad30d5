package unnamed;

/** The launched measurement flags: no flag service runs here to turn them off, so each answers true. */
final class DefaultValidator implements Validator {

    @Override
    public boolean isValid() {
        return true;
    }
}

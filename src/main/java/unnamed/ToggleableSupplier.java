package unnamed;

/** The launched measurement flags: no flag service runs here to turn them off, so each answers true. */
final class ToggleableSupplier implements Toggleable {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}

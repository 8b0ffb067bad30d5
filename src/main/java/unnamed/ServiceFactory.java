package unnamed;

/** The launched measurement flags: no flag service runs here to turn them off, so each answers true. */
final class ServiceFactory implements Service {

    @Override
    public boolean isActive() {
        return true;
    }
}

package unnamed;

/**
 * One flag of a package, with its default. No flag service runs here to override it, so get()
 * gives the default.
 */
public final class Flag<T> {

    final PackageConfig config;

    final String name;

    private final T defaultValue;

    Flag(PackageConfig config, String name, T defaultValue) {
        this.config = config;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public T get() {
        return defaultValue;
    }
}

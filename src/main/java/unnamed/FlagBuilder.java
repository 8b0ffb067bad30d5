package unnamed;

/** Defines the flags of one package, each under its name with its default. */
public final class FlagBuilder {

    private final PackageConfig config;

    public FlagBuilder(PackageConfig config) {
        this.config = config;
    }

    public Flag<Boolean> setBoolean(String name, boolean defaultValue) {
        return new Flag<>(config, name, defaultValue);
    }

    public Flag<Long> defineLong(String name, long defaultValue) {
        return new Flag<>(config, name, defaultValue);
    }
}

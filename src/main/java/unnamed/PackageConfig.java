package unnamed;

/** Names the package whose flags a FlagBuilder defines. */
public final class PackageConfig {

    final String packageName;

    private PackageConfig(String packageName) {
        this.packageName = packageName;
    }

    public static PackageConfig forPackage(String packageName) {
        return new PackageConfig(packageName);
    }
}

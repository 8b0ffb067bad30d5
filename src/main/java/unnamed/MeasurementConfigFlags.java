/*
 * Defines the measurement config flags for the com.google.android.gms.measurement package at class
 * load, and reports last-modified persistence through a boolean flag that defaults to true.
 */
package unnamed;

public final class MeasurementConfigFlags implements ConfigPersistFlags {
    public static final Flag<Boolean> persistLastModifiedFlag;

    static {
        FlagBuilder builder1 = new FlagBuilder(PackageConfig.forPackage("com.google.android.gms.measurement"));
        persistLastModifiedFlag = builder1.setBoolean("measurement.config.persist_last_modified", true);
        builder1.defineLong("measurement.id.config.persist_last_modified", 0L);
    }

    @Override
    public final boolean isPersistLastModified() {
        return persistLastModifiedFlag.get().booleanValue();
    }

    @Override
    public final boolean isEnabled() {
        // Always true, regardless of any flag.
        return true;
    }
}

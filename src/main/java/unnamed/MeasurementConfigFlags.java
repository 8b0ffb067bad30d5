package unnamed;

public final class MeasurementConfigFlags implements ConfigPersistFlags {
    public static final ConfigFlag<Boolean> persistLastModifiedFlag;

    static {
        // Both flags are registered once, at class load, under the measurement namespace. Only the
        // boolean flag's handle is kept.
        ConfigFlagFactory builder1 = new ConfigFlagFactory(ConfigUris.a("com.google.android.gms.measurement"));
        persistLastModifiedFlag = builder1.b("measurement.config.persist_last_modified", true);
        builder1.a("measurement.id.config.persist_last_modified", 0L);
    }

    @Override
    public final boolean isPersistLastModified() {
        // Reads the flag's current value. true was the value given at registration.
        return persistLastModifiedFlag.e().booleanValue();
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }
}

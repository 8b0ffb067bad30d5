/*
 * The static block registers several boolean and long measurement flags on one FlagBuilder but
 * keeps only the storage consent support version flag. getTimeMillis returns that flag's current
 * long value, not a clock reading.
 */
package unnamed;

public final class StorageConsentVersionFlag implements TimeSource {
    public static final Flag<Long> STORAGE_CONSENT_VERSION;

    static {
        FlagBuilder builder = new FlagBuilder(PackageConfig.forPackage("com.google.android.gms.measurement"));
        builder.setBoolean("measurement.client.consent_state_v1", true);
        builder.setBoolean("measurement.client.3p_consent_state_v1", true);
        builder.setBoolean("measurement.service.consent_state_v1_W36", true);
        builder.defineLong("measurement.id.service.consent_state_v1_W36", 0L);

        STORAGE_CONSENT_VERSION = builder.defineLong("measurement.service.storage_consent_support_version", 203590L);
    }

    @Override
    public final long getTimeMillis() {
        return STORAGE_CONSENT_VERSION.get().longValue();
    }
}

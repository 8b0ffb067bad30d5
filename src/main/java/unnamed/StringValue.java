/*
 * Option value that wraps a string and returns it as its text. It also holds a shared default
 * configuration, built once from fingerprint library version V_1, a null middle argument and the
 * OPTIMAL stability level. The companion's getDefaultConfig and the static readDefaultConfig
 * return that same instance.
 */
package unnamed;

import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StringValue extends ValueOption<String> {
    public static final Companion Companion = new Companion(null);
    /**
     * Built once when the class loads and shared by all callers, never per instance.
     */
    private static final ValueOption.Config defaultConfig = new ValueOption.Config(com.fingerprintjs.android.fingerprint.Fingerprinter.Version.V_1, null, StabilityLevel.OPTIMAL);
    private final String value;

    public String getValue() {
        return this.value;
    }

    @Override
    public String getText() {
        return this.getValue();
    }

    public StringValue(String value) {
        // The superclass receives null. value is stored without any null check, so getText may
        // return null.
        super(null);
        this.value = value;
    }

    public static final ValueOption.Config readDefaultConfig() {
        return defaultConfig;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Config getDefaultConfig() {
            return StringValue.readDefaultConfig();
        }

        /**
         * Delegates to the private constructor and ignores the marker. The static Companion field
         * is created through this constructor with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

    }

}

package unnamed;

import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Source whose value is fixed when constructed and returned unchanged.
 */
public final class FixedStringSource extends ValueOption<String> {

    public static final Companion Companion = new Companion(null);

    /**
     * One object shared by all instances; Companion.getDefaultOptions returns this same reference.
     */
    private static final Options DEFAULT_OPTIONS = new Options(com.fingerprintjs.android.fingerprint.Fingerprinter.Version.V_2,   null,   StabilityLevel.OPTIMAL);

    private final String value;

    public FixedStringSource(String value) {
        super(null);
        // A null value fails here, at construction, rather than later in getSourceValue.
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String getSourceValue() {
        return getValue();
    }

    public static final Options getDefaultOptions() {
        return DEFAULT_OPTIONS;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Options getDefaultOptions() {
            return FixedStringSource.getDefaultOptions();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}

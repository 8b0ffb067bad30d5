/*
 * ValueOption specialisation that holds a non-null String and returns it from resolveValue. A
 * single ValueOption.Option, built once in the static initializer from Fingerprinter.Version.V_1,
 * null and StabilityLevel.UNIQUE, is shared through getUniqueOption and the Companion's getOption.
 */
package unnamed;

import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StringValueOption extends ValueOption<String> {

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        public final ValueOption.Option getOption() {
            return getUniqueOption();
        }
    }

    private static final ValueOption.Option uniqueOptions;
    public static final StringValueOption.Companion Companion2 = new StringValueOption.Companion(null);
    private final String value;

    static {
        uniqueOptions = new ValueOption.Option(com.fingerprintjs.android.fingerprint.Fingerprinter.Version.V_1, null, StabilityLevel.UNIQUE);
    }

    public StringValueOption(String value) {
        super(null);
        // A null value makes Intrinsics throw before the field is set.
        Intrinsics.checkNotNullParameter(value, "value");
        this.value = value;
    }

    public static final ValueOption.Option getUniqueOption() {
        return uniqueOptions;
    }

    @Override
    public String resolveValue() {
        return getValue();
    }

    public String getValue() {
        return this.value;
    }
}

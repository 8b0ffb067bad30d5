package unnamed;

import com.fingerprintjs.android.fingerprint.Fingerprinter;
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A signal holding one value. Its fragments name the value's fingerprint string getText,
 * resolveValue or getSourceValue; each subclass overrides one, and asString follows the chain.
 */
public abstract class ValueOption<T> extends Signal<T> {

    public ValueOption(DefaultConstructorMarker marker) {
        super(marker);
    }

    public abstract T getValue();

    public String getText() {
        return String.valueOf(getValue());
    }

    public String resolveValue() {
        return getText();
    }

    public String getSourceValue() {
        return resolveValue();
    }

    @Override
    public String asString() {
        return getSourceValue();
    }

    /** The Info of a StringValue. */
    public static final class Config extends Info {
        public Config(Fingerprinter.Version added, Fingerprinter.Version removed, StabilityLevel level) {
            super(added, removed, level);
        }
    }

    /** The Info of a StringValueOption. */
    public static final class Option extends Info {
        public Option(Fingerprinter.Version added, Fingerprinter.Version removed, StabilityLevel level) {
            super(added, removed, level);
        }
    }

    /** The Info of a FixedStringSource. */
    public static final class Options extends Info {
        public Options(Fingerprinter.Version added, Fingerprinter.Version removed, StabilityLevel level) {
            super(added, removed, level);
        }
    }
}

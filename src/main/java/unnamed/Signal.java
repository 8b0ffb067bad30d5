package unnamed;

import com.fingerprintjs.android.fingerprint.Fingerprinter;
import com.fingerprintjs.android.fingerprint.signal_providers.StabilityLevel;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A fingerprinting signal (after fingerprintjs-android's FingerprintingSignal): a value read from
 * the device, given as the string that goes into the fingerprint.
 */
public abstract class Signal<T> {

    public Signal(DefaultConstructorMarker marker) {
    }

    /** The value as the string that goes into the fingerprint. */
    public abstract String asString();

    /** The fingerprint versions that use a signal (removedInVersion null: still used) and its stability. */
    public static class Info {
        final Fingerprinter.Version addedInVersion;
        final Fingerprinter.Version removedInVersion;
        final StabilityLevel stabilityLevel;

        public Info(Fingerprinter.Version addedInVersion, Fingerprinter.Version removedInVersion,
                StabilityLevel stabilityLevel) {
            this.addedInVersion = addedInVersion;
            this.removedInVersion = removedInVersion;
            this.stabilityLevel = stabilityLevel;
        }
    }
}

package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;

public final class VersionChecks {
    @SuppressLint({"DiscouragedApi"})
    public static final boolean isAddedAndNotRemoved(com.fingerprintjs.android.fingerprint.Fingerprinter.Version current, com.fingerprintjs.android.fingerprint.Fingerprinter.Version added, com.fingerprintjs.android.fingerprint.Fingerprinter.Version removed) {
        Intrinsics.checkNotNullParameter(current, "<this>");
        Intrinsics.checkNotNullParameter(added, "added");
        // Compares getIntValue() values: added is inclusive and removed is exclusive, and a null removed
        // means no upper bound. With added 1 and removed 3, values 1 and 2 pass and 3 fails.
        return current.getIntValue() >= added.getIntValue() && (removed == null || current.getIntValue() < removed.getIntValue());
    }
}

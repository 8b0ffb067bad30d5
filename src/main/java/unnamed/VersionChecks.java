package unnamed;

import android.annotation.SuppressLint;

public final class VersionChecks {
    @SuppressLint({"DiscouragedApi"})
    public static final boolean isAddedAndNotRemoved(com.fingerprintjs.android.fingerprint.e.b current, com.fingerprintjs.android.fingerprint.e.b added, com.fingerprintjs.android.fingerprint.e.b removed) {
        Intrinsics.f(current, "<this>");
        Intrinsics.f(added, "added");
        // Compares c() values: added is inclusive and removed is exclusive, and a null removed
        // means no upper bound. With added 1 and removed 3, values 1 and 2 pass and 3 fails.
        return current.c() >= added.c() && (removed == null || current.c() < removed.c());
    }
}

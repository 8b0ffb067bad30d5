package ai.syrovio.app.security.common.helper;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/** Logging helper whose output is suppressed in release builds. */
public final class AppLogger {
    public static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {
    }

    public final void logError(String str, String str2, Exception ex){
        Intrinsics.checkNotNullParameter(str, "Tag");
        Intrinsics.checkNotNullParameter(str2, "e");
        Intrinsics.checkNotNullParameter(ex, "ex");
        if (Intrinsics.areEqual("release", "release")) return;
        Log.e(str, str2,ex);
    }

    public final void logInfo(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "Tag");
        Intrinsics.checkNotNullParameter(str2, "message");
        if (Intrinsics.areEqual("release", "release")) return;
        Log.i(str, str2);
    }

    public final void logException(Exception e) {
        Intrinsics.checkNotNullParameter(e, "exception");
        if (Intrinsics.areEqual("release", "release")) return;
        e.printStackTrace();
        Log.e("Exception", e.toString(), e);
    }
}

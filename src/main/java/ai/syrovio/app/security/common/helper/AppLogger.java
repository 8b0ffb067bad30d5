/*
 * Wraps android.util.Log in a singleton with three methods. Each method first applies Kotlin's
 * null checks to its arguments, which throw on null. It then returns before logging, because it
 * compares the constant "release" with itself and that comparison is true. As written, no message
 * or stack trace reaches the log, but a null argument still throws.
 */
package ai.syrovio.app.security.common.helper;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/** Logging helper whose output is suppressed in release builds. */
public final class AppLogger {
    public static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {
    }

    public final void logError(String tag, String message, Exception ex){
        Intrinsics.checkNotNullParameter(tag, "Tag");
        Intrinsics.checkNotNullParameter(message, "e");
        Intrinsics.checkNotNullParameter(ex, "ex");
        if (Intrinsics.areEqual("release", "release")) return;
        Log.e(tag, message,ex);
    }

    public final void logInfo(String tag, String message) {
        Intrinsics.checkNotNullParameter(tag, "Tag");
        Intrinsics.checkNotNullParameter(message, "message");
        if (Intrinsics.areEqual("release", "release")) return;
        Log.i(tag, message);
    }

    public final void logException(Exception e) {
        Intrinsics.checkNotNullParameter(e, "exception");
        if (Intrinsics.areEqual("release", "release")) return;
        e.printStackTrace();
        Log.e("Exception", e.toString(), e);
    }
}

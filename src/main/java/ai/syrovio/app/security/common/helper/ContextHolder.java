package ai.syrovio.app.security.common.helper;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The application context the SDK's helpers read from outside an activity.
 */
public final class ContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private ContextHolder() {
    }

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContextOrNull() {
        return context;
    }
}

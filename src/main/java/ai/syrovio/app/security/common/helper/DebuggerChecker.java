package ai.syrovio.app.security.common.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

/**
 * Resolves the SDK's text keys to the app's string resources, and closes the app, clearing its
 * data, when a blocking rule is broken.
 */
public final class DebuggerChecker {
    private DebuggerChecker() {
    }

    public static String resolveValue(String key) {
        Context context = ContextHolder.getContextOrNull();
        if (context == null || key == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public static void checkDebugger(String reason, Context context, Activity activity) {
        AppLogger.INSTANCE.logInfo("DebuggerChecker", reason);
        activity.runOnUiThread(() -> {
            activity.finishAffinity();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
        });
    }
}

package unnamed;

import android.content.Context;

/**
 * The application context behind a context, or the context itself where it has none (as in a
 * bare test context).
 */
final class ContextUtils {

    private ContextUtils() {
    }

    static Context applicationContextOf(Context context) {
        Context applicationContext = context.getApplicationContext();
        return applicationContext != null ? applicationContext : context;
    }
}

/*
 * Returns a single lazily created ContextManager to every caller; creation is synchronized, and
 * only the first context passed in is used.
 */
package unnamed;

import android.content.Context;

public class ManagerProvider {
    private static ManagerProvider instance = new ManagerProvider();
    private ContextManager manager = null;

    public static ContextManager get(Context context) {
        return instance.getOrCreate(context);
    }

    public final synchronized ContextManager getOrCreate(Context context) {
        if (manager == null) {
            // Prefers the application context, falling back to the given one when that is null.
            Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            manager = new ContextManager(ctx);
        }
        return manager;
    }
}

package unnamed;

import android.content.Context;

/**
 * Keeps the context it was made with.
 */
public class ContextManager {
    private final Context context;

    public ContextManager(Context context) {
        this.context = context;
    }
}

package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Holds the logout screen while its confirmation dialog is up; close releases it and ends the
 * screen without an exit animation, so the screen underneath shows again at once.
 */
public class LogoutHelper {
    private Activity activity;

    /** root and intent are the logout screen's layout root and intent; only the screen is kept. */
    public LogoutHelper(View root, Intent intent, Activity activity) {
        this.activity = activity;
    }

    public void close() {
        if (activity != null) {
            DialogHelper.getInstance().dismiss();
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
        activity = null;
    }
}

/*
 * Keeps one lazily created manager that shows a RechargeDialog for an Activity and later dismisses
 * it. showDialog builds a new dialog on each call and applies the recharge style for the two
 * recharge screens. It shows the dialog only while the activity is not finishing. dismissDialog
 * dismisses and releases the dialog, then drops the shared instance so the next getInstance starts
 * fresh.
 */
package unnamed;

import android.app.Activity;

import com.rensanor.ostabase.processosta.recharge.activity.FetchBillActivity;
import com.rensanor.ostabase.processosta.recharge.activity.RechargeActivity;

public class RechargeDialogManager {

    private static RechargeDialogManager instance;
    private RechargeDialog dialog;

    public static RechargeDialogManager getInstance() {
        if (instance == null) {
            instance = new RechargeDialogManager();
        }
        return instance;
    }

    private boolean isRechargeActivity(Activity activity) {
        return activity instanceof RechargeActivity || activity instanceof FetchBillActivity;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.release();
            // The instance is cleared only when a dialog existed; calling this with no dialog
            // keeps the current instance.
            instance = null;
        }
    }

    public void showDialog(Activity activity, int barCodeWorkPermitted) {
        dialog = new RechargeDialog(activity);
        if (isRechargeActivity(activity)) {
            dialog.applyRechargeStyle();
        }
        dialog.setBarCodeWorkPermitted(barCodeWorkPermitted);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}

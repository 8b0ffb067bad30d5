package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows one confirmation dialog at a time: a title with a positive and a negative button, whose
 * clicks go to the listener; dismiss closes it.
 */
public class DialogHelper {
    private static DialogHelper instance;
    private AlertDialog dialog;

    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /** anchor is the view the dialog belongs to; the dialog is shown over its activity. */
    public void show(Activity activity, View anchor, String title, String positive, String negative,
            DialogClickListener listener) {
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setPositiveButton(positive, null)
                .setNegativeButton(negative, null)
                .setCancelable(false)
                .create();
        dialog.setOnShowListener(d -> {
            View positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            View negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            positiveButton.setOnClickListener(listener::onPositiveClick);
            negativeButton.setOnClickListener(listener::onNegativeClick);
        });
        dialog.show();
    }

    /** The same dialog without an anchor view. */
    public void show(Activity activity, String title, String positive, String negative, DialogClickListener listener) {
        show(activity, null, title, positive, negative, listener);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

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

    /** A question with a confirm and a cancel button, whose clicks go to the callback. */
    public void showConfirmDialog(Activity activity, View anchor, String message, String confirm, String cancel,
            DialogCallback callback) {
        show(activity, anchor, message, confirm, cancel, new DialogClickListener() {
            @Override
            public void onPositiveClick(View view) {
                callback.onConfirm(view);
            }

            @Override
            public void onNegativeClick(View view) {
                callback.onCancel(view);
            }
        });
    }

    /** A question with a confirm and a cancel button; cancelable tells whether back closes it. */
    public void showConfirmDialog(Activity activity, View anchor, boolean cancelable, String message, String confirm,
            String cancel, DialogClickListener listener) {
        show(activity, anchor, message, confirm, cancel, listener);
        dialog.setCancelable(cancelable);
    }

    /** A titled message with one action button; the action confirms, back (when cancelable) cancels. */
    public void show(Activity activity, View anchor, boolean cancelable, String title, String message, String action,
            DialogCallback callback) {
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(action, null)
                .setCancelable(cancelable)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(callback::onConfirm));
        dialog.setOnCancelListener(d -> {
            if (dialog == d) {
                dialog = null;
            }
            callback.onCancel(anchor);
        });
        dialog.show();
    }
}

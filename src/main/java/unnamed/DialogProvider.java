package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * Shows one selection dialog at a time: a titled list of options; the picked one goes to the
 * listener and closes the dialog.
 */
public class DialogProvider {
    private static DialogProvider instance;
    private AlertDialog dialog;

    public static DialogProvider getInstance() {
        if (instance == null) {
            instance = new DialogProvider();
        }
        return instance;
    }

    public void showSelectionDialog(Activity activity, List<String> options, ReportFilterListener listener,
            String title) {
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(options.toArray(new String[0]), (d, which) -> {
                    dismiss();
                    listener.onFilterSelected(options.get(which), title);
                })
                .create();
        dialog.show();
    }

    /** A list of options; the listener gets the picked option's index (as text) and its name. */
    public void showOptions(Activity activity, List<String> options, ReportFilterListener listener) {
        dismiss();
        dialog = new AlertDialog.Builder(activity)
                .setItems(options.toArray(new String[0]), (d, which) -> {
                    dismiss();
                    listener.onFilterSelected(String.valueOf(which), options.get(which));
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * The FASTag charges before registration: registration fee, minimum balance, GST and courier
     * charges with their total; Proceed and Cancel go to the listener, which dismisses.
     */
    public void show(Activity activity, double registrationAmount, double minimumAmount, double gstAmount,
            double courierCharges, DialogClickListener listener) {
        dismiss();
        String message = activity.getString(com.rensanor.ostabase.R.string.fastag_charges_message,
                registrationAmount, minimumAmount, gstAmount, courierCharges,
                registrationAmount + minimumAmount + gstAmount + courierCharges);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(com.rensanor.ostabase.R.string.fastag_charges_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(com.rensanor.ostabase.R.string.fastag_charges_proceed, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> {
            ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(listener::onPositiveClick);
            ((AlertDialog) d).getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(listener::onNegativeClick);
        });
        dialog.show();
    }
}

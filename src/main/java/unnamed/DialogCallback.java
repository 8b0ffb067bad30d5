package unnamed;

import android.view.View;

/**
 * The two answers of a confirmation dialog.
 */
public interface DialogCallback {
    void onCancel(View v);

    void onConfirm(View v);
}

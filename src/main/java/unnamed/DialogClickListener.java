package unnamed;

import android.view.View;

/**
 * Receives the taps on a dialog's two buttons.
 */
public interface DialogClickListener {
    void onPositiveClick(View view);
    void onNegativeClick(View view);
}

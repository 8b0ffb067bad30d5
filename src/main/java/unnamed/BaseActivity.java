package unnamed;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.rensanor.ostabase.R;

/**
 * Base of the osta screens: the server status handling of ResponseActivity, plus the loader, the
 * message dialog and the toolbar every screen sets up.
 */
public class BaseActivity extends ResponseActivity {

    public void showLoading() {
        AppUtils.showLoader(this);
    }

    public void hideLoading() {
        AppUtils.dismissLoader();
    }

    public void showMessage(String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }

    public void showError(String message) {
        showToast(message);
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }
}

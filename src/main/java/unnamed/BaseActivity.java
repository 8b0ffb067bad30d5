package unnamed;

import androidx.appcompat.widget.Toolbar;

/**
 * Base of the osta screens: the server status handling, loader and message dialog of
 * ResponseActivity, plus the toolbar every screen sets up.
 */
public class BaseActivity extends ResponseActivity {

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

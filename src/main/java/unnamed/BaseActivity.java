package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.rensanor.ostabase.R;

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

    /** The menu button of an osta page opens the osta menu popup, as the home page's does. */
    protected void setupMenuButton(View menuButton) {
        menuButton.setOnClickListener(anchor -> PopupManager.getInstance().show(this, anchor, (name, position) -> {
            PopupManager.getInstance().dismiss();
            Pair<View, String> sharedElement = new Pair<>(anchor, getString(R.string.menu_transition_name));
            LoginNavigator.openMenu(this, position, ActivityOptionsCompat.makeSceneTransitionAnimation(this, sharedElement));
        }));
    }
}

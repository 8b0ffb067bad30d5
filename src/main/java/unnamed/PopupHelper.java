package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.rensanor.ostabase.R;


/**
 * The home screen's menu popup, anchored at the menu button: one entry per menu page; the picked
 * entry's text and page go to the config.
 */
public class PopupHelper {

    /** The page the menu screen opens at (MENU is its list of menu entries), with the entry's text. */
    public enum MenuPosition {
        MENU(R.string.menu_title), INVITE_FRIENDS(R.string.invite_friends), FAQ(R.string.faq),
        TERMS(R.string.terms_and_conditions);

        private final int titleRes;

        MenuPosition(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    private final Activity activity;
    private final View anchor;
    private final PopupConfig config;
    private PopupMenu popup;

    public PopupHelper(Activity activity, View anchor, PopupConfig config) {
        this.activity = activity;
        this.anchor = anchor;
        this.config = config;
    }

    public void init() {
        popup = new PopupMenu(activity, anchor);
        MenuPosition[] positions = MenuPosition.values();
        for (int i = 0; i < positions.length; i++) {
            popup.getMenu().add(Menu.NONE, i, i, positions[i].titleRes);
        }
        popup.setOnMenuItemClickListener(item -> {
            config.onMenuSelected(item.getTitle().toString(), positions[item.getItemId()]);
            return true;
        });
    }

    /** context is the caller's context; the popup belongs to the activity it was made for. */
    public void showPopup(Context context) {
        popup.show();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}

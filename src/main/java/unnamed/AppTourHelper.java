package unnamed;

import android.app.Activity;
import android.view.View;

import com.rensanor.ostabase.R;

/**
 * The first-visit hint of a screen: a short message shown at the view it explains.
 */
public class AppTourHelper {
    private static AppTourHelper instance;

    public static AppTourHelper getInstance() {
        if (instance == null) {
            instance = new AppTourHelper();
        }
        return instance;
    }

    public void showTour(Activity activity, View target) {
        UiUtils.showCenteredMessage(activity, target, R.string.fastag_tour_release).show();
    }
}

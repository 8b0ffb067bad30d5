package unnamed;

import android.app.Activity;
import android.content.Context;

import com.rensanor.ostabase.base.model.Profile;

/**
 * Display helpers of the home pages: the profile's detail line and the history chart's height.
 */
public class DisplayUtils {

    /** The profile's mobile number and email, one per line; a missing one is left out. */
    public static String formatProfileDetails(Context context, Profile profile) {
        StringBuilder details = new StringBuilder();
        if (profile.getPhonenum() != null && !profile.getPhonenum().isEmpty()) {
            details.append(profile.getPhonenum());
        }
        if (profile.getEmail() != null && !profile.getEmail().isEmpty()) {
            if (details.length() > 0) {
                details.append('\n');
            }
            details.append(profile.getEmail());
        }
        return details.toString();
    }

    /** The history chart takes a third of the screen's height, in pixels. */
    public static int getChartHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels / 3;
    }
}

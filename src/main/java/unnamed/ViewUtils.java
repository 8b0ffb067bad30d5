package unnamed;

import android.widget.TextView;

public class ViewUtils {

    /**
     * Gives a title view the description read out for it by accessibility services.
     */
    public static void applyTitleDescription(TextView titleView, String description) {
        titleView.setContentDescription(description);
    }
}

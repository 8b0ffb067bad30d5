package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Names the views of a shared-element transition.
 */
public class ViewTransitionHelper {

    public static void setTransitionName(View view, String transitionName) {
        ViewCompat.setTransitionName(view, transitionName);
    }
}

/*
 * Two static view animations: a delayed pop-in that scales a view from zero to full size, and a
 * height tween that rewrites the view's layout height on every frame.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class AnimationHelper {

    /**
     * Scale is forced to 0 first so the view starts collapsed, then grows to 1 over 200 ms after a
     * 200 ms delay; clearing the listener drops any listener left on the view's reused animator by
     * an earlier call.
     */
    public static void scaleIn(View v){
        v.setScaleY(0);
        v.setScaleX(0);
        v.animate()
                .scaleY(1)
                .scaleX(1)
                .setDuration(200)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null)
                .setStartDelay(200)
                .start();
    }

    public static void animateHeight(final View v, int from, int to){
        ValueAnimator slideAnimator = ValueAnimator.ofInt(from, to)
                .setDuration(500);
        // Changing the params alone does not re-measure the view, so each frame also requests
        // layout; e.g. from 0 to 300, the height steps through interpolated values and ends at 300
        // after 500 ms.
        slideAnimator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            v.requestLayout();
        });
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.play(slideAnimator);
        set.start();
    }
}

package com.altetix.cedge.cedge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.transition.Fade;
import androidx.transition.Slide;

/**
 * Screen transitions: starts an activity with the given view as the shared element of the transition.
 */
public class TransitionUtils {

    public void startActivityWithSharedElement(Context context, View sharedView, Intent intent) {
        if (context instanceof Activity && sharedView != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, sharedView, "transition");
            context.startActivity(intent, options.toBundle());
        } else {
            context.startActivity(intent);
        }
    }

    /** The fragment slides in from the end and fades out when it is replaced. */
    public void applyFragmentTransitions(Context context, Fragment fragment) {
        fragment.setEnterTransition(new Slide(Gravity.END));
        fragment.setExitTransition(new Fade());
    }

    /** Starts the screen with the fade-in and fade-out of an ordinary screen change. */
    public void startWithTransition(Context context, Intent intent) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}

package com.mancj.slideup;

import android.view.View;

/**
 * Stand-in for the SlideUp-Android library (com.mancj:SlideUp-Android, not served by a registry):
 * the slide-up panel that the home screen HM opens from its bottom navigation. It shows and hides
 * the panel's view, without the slide animation.
 */
public class SlideUp {

    private final View sliderView;

    public SlideUp(View sliderView) {
        this.sliderView = sliderView;
    }

    public void show() {
        sliderView.setVisibility(View.VISIBLE);
    }
}

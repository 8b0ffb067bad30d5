/*
 * Material tab layout that applies the app's regular font to each tab's text after layout.
 */
package com.rensanor.ostabase.home.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensanor.ostabase.R;
import com.google.android.material.tabs.TabLayout;

import unnamed.FontUtils;

public class CustomTabLayout extends TabLayout {

    private Typeface typeface;

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only delegates to TabLayout.
     */
    @Override
    public void addTab(TabLayout.Tab tab) {
        super.addTab(tab);
    }

    /**
     * Expects the first child to be the strip of tab views, with each tab a ViewGroup; any other
     * structure makes a cast throw ClassCastException. The font is loaded when the first TextView
     * is found and reused for every later tab.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        int count = slidingTabStrip.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup parentView = (ViewGroup) slidingTabStrip.getChildAt(i);
            int childCount = parentView.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View childView = parentView.getChildAt(j);
                if (childView instanceof TextView) {
                    if(typeface == null){
                        this.typeface = FontUtils.getFont(this.getContext(), R.font.regular);
                    }
                    ((TextView) childView).setTypeface(this.typeface);
                }
            }
        }
    }
}

package com.rensanor.ostabase.home.views;

import androidx.viewpager.widget.ViewPager;

/**
 * Passes only page selection on to the callback and ignores the other page events. The callback
 * must be non-null.
 */
public class PageSelectedListener implements ViewPager.OnPageChangeListener {

    private PageSelectedCallback callback;

    public PageSelectedListener(PageSelectedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    /**
     * Forwards the index to the callback unchanged.
     */
    @Override
    public void onPageSelected(int i) {
        callback.onPageSelected(i);
    }

    public interface PageSelectedCallback {
        void onPageSelected(int i);
    }
}

/*
 * Page-change listener that passes only page selections to a PageSelectedCallback and ignores
 * scroll events.
 */
package com.rensanor.ostabase.home.views;

import androidx.viewpager.widget.ViewPager;

public class PageSelectedListener implements ViewPager.OnPageChangeListener {

    private PageSelectedCallback callback;

    /**
     * The callback must not be null, because onPageSelected calls it without a check.
     */
    public PageSelectedListener(PageSelectedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        callback.onPageSelected(position);
    }

    public interface PageSelectedCallback {
        void onPageSelected(int position);
    }
}

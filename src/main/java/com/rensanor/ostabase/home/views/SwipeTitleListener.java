/*
 * Page-change listener that limits swipe direction per page, swaps a tab icon, and fades title and
 * background colours while scrolling. onPageSelected picks the allowed swipe direction and fires
 * the one-time enter hooks. onPageScrolled computes colours from the colors array and reports them
 * through setTextColor and setBackgroundColor. Both callbacks reset the adapter's selectedTab to 0
 * and send page 4 back to page 3, and subclasses supply the hooks and colour setters.
 */
package com.rensanor.ostabase.home.views;

import android.animation.ArgbEvaluator;

import androidx.viewpager.widget.ViewPager;

import com.rensanor.ostabase.base.views.CustomViewPager;

import unnamed.TransactionPagerAdapter;

public abstract class SwipeTitleListener implements ViewPager.OnPageChangeListener {

    private CustomViewPager viewPager;
    private CustomPagerTitleStrip titleStrip;
    private ArgbEvaluator argbEvaluator;
    private boolean rightShown;
    /**
     * Only ever set to true, so each enter hook fires at most once per listener.
     */
    private boolean leftShown;
    /**
     * colors[0] and colors[1] are read, so the array needs at least two entries.
     */
    private final int[] colors;

    public SwipeTitleListener(CustomViewPager viewPager, CustomPagerTitleStrip titleStrip, int[] colors) {
        rightShown = false;
        leftShown = false;
        argbEvaluator = new ArgbEvaluator();
        this.colors = colors;
        this.viewPager = viewPager;
        this.titleStrip = titleStrip;
    }

    /**
     * Blends by fraction: fraction = 0 gives the first colour and fraction = 1 the second. For
     * position above 1 the order is reversed.
     */
    private int evaluateColor(int position, float fraction, int color1, int color2) {
        if (position <= 1) {
            return (int) argbEvaluator.evaluate(fraction, color1,
                    color2);
        }
        return (int) argbEvaluator.evaluate(fraction, color2,
                color1);
    }

    /**
     * isRightShown and setRightShown both use the leftShown field, and the left pair uses
     * rightShown, so each getter matches its own setter.
     */
    private boolean isRightShown() {
        return leftShown;
    }

    private boolean isLeftShown() {
        return rightShown;
    }

    private void setRightShown(boolean rightShown) {
        this.leftShown = rightShown;
    }

    private void setLeftShown(boolean leftShown) {
        this.rightShown = leftShown;
    }

    /**
     * The argument is the selected page index. Page 4 sends the pager to page 3, but the switch
     * still runs for 4 and takes the default branch.
     */
    @Override
    public void onPageSelected(int state) {
        if (state == 4) {
            viewPager.setCurrentItem(3);
        }
        if(viewPager.getAdapter()!=null) {
            ((TransactionPagerAdapter) viewPager.getAdapter()).selectedTab = 0;
        }

        switch (state) {
            case 0:

                onSwipeNone();
                viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.NONE);
                break;

            // The enter-left hook runs only the first time, but the icon is set on title child 2
            // each time, tinted with colors[0].
            case 3:
                if(!isLeftShown()) {
                    onEnterLeft();
                    setLeftShown(true);
                }
                titleStrip.setTabIcon(2, colors[0], ((TransactionPagerAdapter)viewPager.getAdapter()).getIcon(9));
                viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.LEFT);
                break;

            case 1:
                viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.RIGHT);
                if(!isRightShown()) {
                    onEnterRight();
                    setRightShown(true);
                }
                // The second call replaces the text set by the first, so title child 2 ends up
                // showing icon 9.
                titleStrip.setTabIcon(2, colors[0], ((TransactionPagerAdapter)viewPager.getAdapter()).getIcon(6));
                titleStrip.setTabIcon(2, colors[0], ((TransactionPagerAdapter)viewPager.getAdapter()).getIcon(9));
                break;

            // Page 2, page 4 and any other index allow swiping in both directions.
            default:
                onSwipeAll();
                viewPager.setAllowedSwipeDirection(CustomViewPager.SwipeDirection.ALL);
                break;
        }
    }

    public abstract void setTextColor(int color);

    public abstract void onEnterRight();

    public abstract void onSwipeAll();

    public abstract void onEnterLeft();

    public abstract void onSwipeNone();

    public abstract void setBackgroundColor(int color);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 4) {
            viewPager.setCurrentItem(3);
        }
        if( viewPager.getAdapter()!=null) {
            ((TransactionPagerAdapter) viewPager.getAdapter()).selectedTab = 0;
        }
        // Page 0 uses colors[1] for both text and background, pages from 2 on use colors[0], and
        // only page 1 blends.
        if (position == 0) {
            setTextColor(colors[1]);
            setBackgroundColor(colors[1]);
        } else if (position == 1) {
            // For example, scrolling from page 1 with offset 0.25 gives a text colour a quarter of
            // the way from colors[1] to colors[0]. The background on this branch is always
            // colors[0], because position is 1 here.
            int color = evaluateColor(position, positionOffset, colors[1],
                            colors[0]);
            setTextColor(color);
            if (position != 1) {
                setBackgroundColor(color);
            } else {
                setBackgroundColor(colors[0]);
            }
        } else {
            setTextColor(colors[0]);
            setBackgroundColor(colors[0]);
        }
    }

    /**
     * Scroll state changes are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

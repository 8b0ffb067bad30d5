/*
 * A ViewPager that can refuse all swipes or swipes in one direction. Both onInterceptTouchEvent
 * and onTouchEvent ask isSwipeAllowed first; when it refuses they return false without calling the
 * pager's own handling. For LEFT and RIGHT the x of the touch-down is stored, and each move is
 * compared with it.
 */
package com.rensanor.ostabase.base.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public enum SwipeDirection {
        ALL, LEFT, RIGHT, NONE;
    }

    /**
     * ALL lets every event through, NONE blocks every event, and LEFT or RIGHT blocks one finger
     * direction.
     */
    private SwipeDirection allowedDirection = SwipeDirection.ALL;

    /**
     * Updated only on ACTION_DOWN, so direction is measured from where the gesture started: a down
     * at 100 and a move at 90 count as right to left even after earlier moves to the right.
     */
    private float lastTouchX;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isSwipeAllowed(MotionEvent event) {
        if (allowedDirection == SwipeDirection.ALL) {
            return true;
        }
        else if (allowedDirection == SwipeDirection.NONE) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                final float currentX = event.getX();

                // Finger is moving from left to right
                if (currentX - lastTouchX > 0 && allowedDirection == SwipeDirection.RIGHT) {
                    // RIGHT refuses finger movement to the right, and LEFT below refuses movement
                    // to the left.
                    return false;
                }

                // Finger is moving from right to left
                if (currentX - lastTouchX < 0 && allowedDirection == SwipeDirection.LEFT) {
                    return false;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Up events, cancel events and moves of zero distance are allowed.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (isSwipeAllowed(event)) ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (isSwipeAllowed(event)) ? super.onTouchEvent(event) : false;
    }

    public void setAllowedSwipeDirection(final SwipeDirection direction) {
        allowedDirection = direction;
    }
}

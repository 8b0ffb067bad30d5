/*
 * Declares the nested-scrolling parent callbacks again, adding an int type argument to each of the
 * five methods, on top of the NestedScrollingParent contract.
 */
package unnamed;

import androidx.core.view.NestedScrollingParent;

import android.view.View;

public interface NestedScrollingParentCallbacks extends NestedScrollingParent {
    void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onStopNestedScroll(View target, int type);
}

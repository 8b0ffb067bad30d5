/*
 * Shows or hides all child views together and records the state in a flag. After inflation every
 * child is hidden; expand and collapse then switch all of them between visible and gone.
 */
package com.rensanor.ostabase.base.views.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout whose content is shown (expanded) or hidden (collapsed); it starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    private boolean expanded;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs after the XML children are attached, so they exist here to be hidden. A layout
        // built in code without inflation keeps its children visible even though expanded is
        // false.
        setExpanded(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    private void setExpanded(boolean expand) {
        expanded = expand;
        // A child added after the last call keeps its own visibility until expand or collapse runs
        // again.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expand ? View.VISIBLE : View.GONE);
        }
    }
}

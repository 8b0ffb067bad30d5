/*
 * Holds a toggle button it creates itself, plus any other children. The opened flag decides
 * whether those other children are visible or gone, and each click on the toggle flips it. The
 * toggle itself is never hidden, so the menu can always be reopened.
 */
package com.rensanor.ostabase.home.views.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rensanor.ostabase.R;

/**
 * A floating menu of action buttons: a toggle button that opens the menu and shows its buttons,
 * and closes it again.
 */
public class FloatingActionMenu extends LinearLayout {
    private final View toggleButton;
    private boolean opened;

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        toggleButton = new androidx.appcompat.widget.AppCompatImageButton(context);
        ((ImageView) toggleButton).setImageResource(R.drawable.osta_tab_more);
        toggleButton.setContentDescription("menu");
        toggleButton.setOnClickListener(v -> {
            if (opened) {
                close(true);
            } else {
                open(true);
            }
        });
        // toggleButton is assigned before this call, so onViewAdded already recognizes it and
        // leaves it visible.
        addView(toggleButton);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A child added later, such as one from XML, takes the current state, so while the menu is
        // closed it arrives hidden.
        if (child != toggleButton) {
            child.setVisibility(opened ? VISIBLE : GONE);
        }
    }

    private void open(boolean animate) {
        setButtonsVisible(true);
    }

    public void close(boolean animate) {
        setButtonsVisible(false);
    }

    private void setButtonsVisible(boolean visible) {
        // The flag is updated before the loop so that children added afterwards through
        // onViewAdded match the new state.
        opened = visible;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != toggleButton) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }
}

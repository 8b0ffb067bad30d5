/*
 * A RadioGroup whose radio buttons may sit inside nested layouts, such as rows, rather than only
 * as direct children. When a layout is added directly to the group, each radio button found
 * anywhere inside it gets an id if it has none. It also becomes the group's selection if it is
 * already checked, and gets a listener that calls check on the group when it turns on. Removing
 * the layout detaches those listeners, and the overridden check ignores calls made while another
 * check is running.
 */
package com.rensanor.ostabase.base.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class MultiRowsRadioGroup extends RadioGroup {
    /**
     * True only during super.check, so check calls triggered from the checked-change listeners it
     * fires return at once.
     */
    private boolean checkingInProgress = false;

    public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupHierarchyListener();
    }

    /**
     * Returns an empty list for a null group.
     */
    private ArrayList<RadioButton> getRadioButtons(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return new ArrayList<>();
        }

        ArrayList<RadioButton> radioButtons = new ArrayList<>();

        collectRadioButtons(viewGroup, radioButtons);

        return radioButtons;
    }

    private void collectRadioButtons(ViewGroup container, ArrayList<RadioButton> radioButtons) {
        // Depth-first, so buttons are listed in layout order; a RadioButton is not searched
        // further.
        for (int i = 0, count = container.getChildCount(); i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof RadioButton) {
                // Found a radio button, queue it in the list to return
                radioButtons.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                // Found a group, recursively iterate over it
                collectRadioButtons((ViewGroup) child, radioButtons);
            }
        }
    }

    private void setupHierarchyListener() {
        final OnHierarchyChangeListener listener = new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Only layouts added directly to this group are scanned. A radio button added
                // directly is left to RadioGroup itself, and buttons added to a row later are not
                // picked up.
                if (parent == MultiRowsRadioGroup.this && child instanceof ViewGroup) {
                    for (final RadioButton radioButton : getRadioButtons((ViewGroup) child)) {
                        int id = radioButton.getId();

                        if (id == View.NO_ID) {
                            // generateViewId exists from API 17; older versions use the button's
                            // hashCode as its id.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                id = View.generateViewId();
                            }
                            else {
                                id = radioButton.hashCode();
                            }
                            radioButton.setId(id);
                        }
                        // If several buttons start checked, the last one scanned becomes the
                        // selection.
                        if (radioButton.isChecked()) {
                            check(id);
                        }

                        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    // The listener is taken off while check runs, so setting this
                                    // button checked again inside super.check does not re-enter
                                    // it; it is then restored. A button turning off does nothing
                                    // here.
                                    radioButton.setOnCheckedChangeListener(null);
                                    check(buttonView.getId());
                                    radioButton.setOnCheckedChangeListener(this);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (parent == MultiRowsRadioGroup.this && child instanceof ViewGroup) {
                    for (final RadioButton radioButton : getRadioButtons((ViewGroup) child)) {
                        // Listeners are cleared so removed buttons no longer drive this group's
                        // selection.
                        radioButton.setOnCheckedChangeListener(null);
                    }
                }
            }
        };

        this.setOnHierarchyChangeListener(listener);
    }

    @Override
    public void check(int id) {
        if (checkingInProgress) {
            return;
        }

        checkingInProgress = true;
        super.check(id);
        checkingInProgress = false;
    }
}

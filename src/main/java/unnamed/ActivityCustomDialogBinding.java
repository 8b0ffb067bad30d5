/*
 * Binds the auto top-up dialog layout to the views held by PaymentFormBinding. A static table
 * gives each of fifteen view IDs a slot from 1 to 15, mapBindings fills a 16-entry array from the
 * root view, and the private constructor casts each slot into the superclass. One long of dirty
 * flags tracks whether a rebind is pending: invalidateAll sets it and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reports it. The layout has no included
 * layouts, so no other binding is invalidated or executed.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rensanor.ostabase.R;

/**
 * Binding for the activity_custom_dialog layout: the auto top-up dialog: the switch, the top-up amount and threshold fields with their labels, and the edit, confirm and close buttons.
 */
public class ActivityCustomDialogBinding extends PaymentFormBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout has no include tags, so mapBindings gets a null include table.
        sIncludes = null;
        // Each slot number must match the array index the private constructor casts. Slot 0 is
        // kept for the root, so fifteen IDs need an array of 16, the size passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switch_toggle, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.input_layout, 3);
        sViewsWithIds.put(R.id.icon_image, 4);
        sViewsWithIds.put(R.id.primary_button, 5);
        sViewsWithIds.put(R.id.secondary_button, 6);
        sViewsWithIds.put(R.id.subtitle_view, 7);
        sViewsWithIds.put(R.id.hint_view, 8);
        sViewsWithIds.put(R.id.first_input, 9);
        sViewsWithIds.put(R.id.second_input, 10);
        sViewsWithIds.put(R.id.divider_view, 11);
        sViewsWithIds.put(R.id.second_input_layout, 12);
        sViewsWithIds.put(R.id.helper_view, 13);
        sViewsWithIds.put(R.id.footer_text, 14);
        sViewsWithIds.put(R.id.container_layout, 15);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityCustomDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    /**
     * This constructor only runs once the public constructor has built the array through
     * this(...). If the view in a slot is not of the type cast here, construction fails with
     * ClassCastException.
     */
    private ActivityCustomDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (SwitchCompat) bindings[1],
                (AppCompatTextView) bindings[2],
                (TextInputLayout) bindings[3],
                (AppCompatImageView) bindings[4],
                (AppCompatButton) bindings[5],
                (AppCompatButton) bindings[6],
                (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[8],
                (AppCompatEditText) bindings[9],
                (AppCompatEditText) bindings[10],
                (View) bindings[11],
                (TextInputLayout) bindings[12],
                (AppCompatTextView) bindings[13],
                (AppCompatTextView) bindings[14],
                (LinearLayout) bindings[15]);
        // Clears the tag that mapBindings read from the root. setRootTag then ties the root view
        // to this binding so the binding can be found from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The write happens under the lock because a long write is not atomic in Java. The
            // value 1 replaces the initial -1 and still counts as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zero makes hasPendingBindings return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}

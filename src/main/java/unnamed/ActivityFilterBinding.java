/*
 * Wires the activity_filter view tree into a CollectionBinding. mapBindings fills a 16-slot array
 * from the id table, and the private constructor casts slots 1 to 15 into the superclass's view
 * arguments, then tags the root and marks the binding dirty. The dirty flag is the only state here
 * and is guarded by the binding's own lock. invalidateAll sets the flag and schedules a rebind,
 * and executeBindings only clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.CollectionPicker;
import com.rensanor.ostabase.base.views.expandablelayout.ExpandableLayout;

/**
 * Binding for the activity_filter layout: the history period presets, the from and to dates in their cards, and the apply and reset buttons.
 */
public class ActivityFilterBinding extends CollectionBinding {
    /**
     * Null because this layout includes no other layouts, so mapBindings sets aside no slot for
     * child bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its array slot, starting at 1 because slot 0 is the root. The slot
        // order must match the argument order in the private constructor: apply_button at slot 1
        // becomes the first view argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.apply_button, 1);
        sViewsWithIds.put(R.id.close_button, 2);
        sViewsWithIds.put(R.id.from_date_icon, 3);
        sViewsWithIds.put(R.id.reset_button, 4);
        sViewsWithIds.put(R.id.to_date_icon, 5);
        sViewsWithIds.put(R.id.period_picker, 6);
        sViewsWithIds.put(R.id.date_layout, 7);
        sViewsWithIds.put(R.id.from_date_label, 8);
        sViewsWithIds.put(R.id.filter_title, 9);
        sViewsWithIds.put(R.id.to_date_label, 10);
        sViewsWithIds.put(R.id.from_date_text, 11);
        sViewsWithIds.put(R.id.filter_note, 12);
        sViewsWithIds.put(R.id.to_date_text, 13);
        sViewsWithIds.put(R.id.from_date_card, 14);
        sViewsWithIds.put(R.id.to_date_card, 15);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityFilterBinding(DataBindingComponent bindingComponent, View root) {
        // 16 is the array size: the root plus the 15 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ActivityFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (AppCompatButton) bindings[1],
                (ImageButton) bindings[2],
                (ImageView) bindings[3],
                (AppCompatButton) bindings[4],
                (ImageView) bindings[5],
                (CollectionPicker) bindings[6],
                (ExpandableLayout) bindings[7],
                (AppCompatTextView) bindings[8],
                (AppCompatTextView) bindings[9],
                (AppCompatTextView) bindings[10],
                (AppCompatTextView) bindings[11],
                (AppCompatTextView) bindings[12],
                (AppCompatTextView) bindings[13],
                (CardView) bindings[14],
                (CardView) bindings[15]);
        // Clears the layout's tag on the root, and setRootTag then attaches this binding to the
        // root view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Any nonzero value counts as pending in hasPendingBindings. requestRebind then schedules
        // executeBindings, which sets the flag back to zero.
        synchronized (this) {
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
            mDirtyFlags = 0;
        }
    }
}

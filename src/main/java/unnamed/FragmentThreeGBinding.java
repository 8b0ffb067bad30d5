/*
 * Wraps the 3G plan screen around a single mapped recycler view at slot 1. That view goes to the
 * FragmentRechargePlanPicker5Binding superclass constructor instead of being stored here.
 * Construction maps the views, tags the root with this binding and calls invalidateAll, so the
 * binding reports pending work until its first rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_three_g layout: the list of the 3G recharge plans.
 */
public class FragmentThreeGBinding extends FragmentRechargePlanPicker5Binding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentThreeGBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 2 is the root plus the one mapped view; any slot index in the table must
        // stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentThreeGBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A non-zero value means dirty, so during construction the -1 from the field
            // initializer is replaced by 1 here.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this class's own flag is checked; the superclass's views carry no state of
            // their own here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // This layout has no bound expressions.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Binds a layout of fourteen views that embeds two included layouts, one from view_base_toolbar
 * and one from view_proceed. The static tables tell ViewDataBinding.mapBindings which slot each
 * view goes into. The private constructor then casts those slots into the base class, links the
 * two included bindings as children and marks everything dirty. No expressions are bound here, so
 * the dirty flags only drive the children: executeBindings clears the flags and runs both
 * children, and hasPendingBindings also reports the children's state.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

public class ActivityTransactionDescriptionBindingImpl extends ActivityTransactionDescriptionBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout rootLayout;

    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        // The layout in slot 0 holds the view_base_toolbar include in slot 2, and the layout in
        // slot 1 holds the view_proceed include in slot 3. The size 14 matches the slot count
        // passed to mapBindings.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(
                14);
        sIncludes = includes;
        includes.setIncludes(0, new String[]{"view_base_toolbar"},
                new int[]{2},
                new int[]{R.layout.view_base_toolbar});
        includes.setIncludes(1, new String[]{"view_proceed"},
                new int[]{3},
                new int[]{R.layout.view_proceed});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Views found by these ids fill slots 4 to 13; slots 0 and 1 are the two layouts that host
        // the includes.
        sparseIntArray.put(R.id.f4,
                4);
        sparseIntArray.put(R.id.h2,
                5);
        sparseIntArray.put(R.id.g2,
                6);
        sparseIntArray.put(R.id.Ea,
                7);
        sparseIntArray.put(R.id.K,
                8);
        sparseIntArray.put(R.id.Da,
                9);
        sparseIntArray.put(R.id.G9,
                10);
        sparseIntArray.put(R.id.x1,
                11);
        sparseIntArray.put(R.id.w1,
                12);
        sparseIntArray.put(R.id.U1,
                13);
    }

    public ActivityTransactionDescriptionBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 14,
                sIncludes,
                sViewsWithIds));
    }

    // Clears the dirty flags and runs the included bindings.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        // The children run after the lock is released, so this binding's monitor is not held while
        // they bind.
        ViewDataBinding.executeBindingsOn(toolbarBinding);
        ViewDataBinding.executeBindingsOn(proceedBinding);
    }

    // Pending while dirty or while an included binding is pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (proceedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // Marks everything dirty, including the included bindings, and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks this binding as pending; the children are invalidated by
            // their own calls below.
            mDirtyFlags = 4L;
        }
        toolbarBinding.invalidateAll();
        proceedBinding.invalidateAll();
        requestRebind();
    }

    private ActivityTransactionDescriptionBindingImpl(DataBindingComponent component, View view,
            Object[] bindings) {
        super(component, view, 2,
                (AppCompatTextView) bindings[8],
                (AppCompatSpinner) bindings[12],
                (AppCompatTextView) bindings[11],
                (AppCompatEditText) bindings[13],
                (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[5],
                (AppCompatTextView) bindings[4],
                (InnerBinding) bindings[2],
                (IncludedHeaderBinding) bindings[3],
                (RelativeLayout) bindings[0],
                (AppCompatTextView) bindings[10],
                (AppCompatTextView) bindings[9],
                (AppCompatTextView) bindings[7]);
        // Registers both includes as contained, so a rebind they request is routed through this
        // binding. This must come before invalidateAll, which invalidates them.
        setContainedBinding(toolbarBinding);
        setContainedBinding(proceedBinding);
        this.rootLayout = (LinearLayout) bindings[1];
        // Clears the tags that mapBindings read; setRootTag then stores this binding on the root
        // view so it can be found from the view.
        rootLayout.setTag(null);
        contentLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}

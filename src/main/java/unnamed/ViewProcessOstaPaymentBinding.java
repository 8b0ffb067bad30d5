/*
 * Binds the view_process_osta_payment layout. It holds two views found by id and two included
 * layouts, view_source_state and view_submit_button, each with its own binding. mapBindings fills
 * five slots: the root in 0, the two included bindings in 1 and 2, count_text in 3 and source_list
 * in 4. The parent registers both children. Its invalidate, pending check and execution each
 * cascade to stateLayout and then submitLayout, so the whole tree rebinds as one.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the view_process_osta_payment layout: the count and row of osta cards or payment sources to pay from, its loading state and the submit button.
 */
public class ViewProcessOstaPaymentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Both includes sit directly under the root (key 0), and their bindings go to slots 1 and
        // 2 in array order. The name, slot and layout arrays must stay the same length and in
        // step.
        sIncludes.setIncludes(0,
                new String[]{"view_source_state", "view_submit_button"},
                new int[]{1, 2},
                new int[]{R.layout.view_source_state, R.layout.view_submit_button});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.count_text, 3);
        sViewsWithIds.put(R.id.source_list, 4);
    }

    public final AppCompatTextView countText;

    public final RecyclerView sourceList;

    public final ViewSourceStateBinding stateLayout;

    public final ViewSubmitButtonBinding submitLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ViewProcessOstaPaymentBinding(DataBindingComponent bindingComponent, View root) {
        // The size 5 counts the root, two includes and two ids, the same count given to
        // IncludedLayouts above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ViewProcessOstaPaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.countText = (AppCompatTextView) bindings[3];
        this.sourceList = (RecyclerView) bindings[4];
        // Slots 1 and 2 hold binding objects created for the includes, hence the casts to binding
        // types rather than to views.
        this.stateLayout = (ViewSourceStateBinding) bindings[1];
        this.submitLayout = (ViewSubmitButtonBinding) bindings[2];
        // This makes this binding the parent of each child, so a rebind a child requests is
        // forwarded here.
        setContainedBinding(this.stateLayout);
        setContainedBinding(this.submitLayout);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The children are invalidated before requestRebind, so the one scheduled pass also finds
        // their work pending.
        stateLayout.invalidateAll();
        submitLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true as soon as either included binding has work, so stateLayout is checked
        // before submitLayout.
        if (stateLayout.hasPendingBindings()) {
            return true;
        }
        if (submitLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The included bindings run inside this pass, stateLayout first and then submitLayout,
        // after this binding's own flag is cleared.
        executeBindingsOn(stateLayout);
        executeBindingsOn(submitLayout);
    }
}

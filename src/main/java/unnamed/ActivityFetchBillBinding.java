/*
 * Binds the bill screen layout to ContentBinding. An 8-slot array holds two includes (the toolbar
 * in slot 1 and the payment section in slot 2) and five views by ID in slots 3 to 7. The private
 * constructor passes them in the superclass's own order and registers two contained bindings. The
 * dirty-flag methods then pass through to those two after handling this binding's flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the activity_fetch_bill layout: the toolbar, the fetched bill rows, the amount to pay and the payment section.
 */
public class ActivityFetchBillBinding extends ContentBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The arrays line up by position: view_base_toolbar goes to slot 1 and
        // view_osta_pay_billpay to slot 2, both found under the root.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar", "view_osta_pay_billpay"},
                new int[]{1, 2},
                new int[]{R.layout.view_base_toolbar, R.layout.view_osta_pay_billpay});
        // The ID slots start at 3 because 1 and 2 hold the includes. The highest slot, 7, plus one
        // gives the size of 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_layout, 3);
        sViewsWithIds.put(R.id.content_layout, 4);
        sViewsWithIds.put(R.id.input_edit, 5);
        sViewsWithIds.put(R.id.bill_title_text, 6);
        sViewsWithIds.put(R.id.scroll_view, 7);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityFetchBillBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityFetchBillBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass order, not slot order. Slot 3 comes first, the
        // toolbar from slot 1 is second, and the payment section from slot 2 comes sixth.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[3],
                (InnerBinding) bindings[1],
                (LinearLayout) bindings[4],
                (AppCompatEditText) bindings[5],
                (AppCompatTextView) bindings[6],
                (ListBinding2) bindings[2],
                (NestedScrollView) bindings[7]);
        // Both included bindings become children so that they are invalidated and executed with
        // this screen.
        setContainedBinding(this.toolbarBinding);
        setContainedBinding(this.footerBinding);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // A full invalidation also marks both children dirty, which redraws them on the next pass.
        toolbarBinding.invalidateAll();
        footerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked after this binding's own flag. Either one being dirty makes the
        // result true.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (footerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        // The flag is cleared before the children run, so an invalidation arriving during their
        // pass is kept.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarBinding);
        executeBindingsOn(footerBinding);
    }
}

/*
 * Holds the view references of the recharge transactions screen, which mapBindings finds once, and
 * keeps an included toolbar binding in step with this one. The layout binds no expressions of its
 * own, so its dirty flag only marks that a rebind is due. invalidateAll, hasPendingBindings and
 * executeBindings each pass through to the toolbar binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the activity_fetch_recharge_transactions layout: the toolbar, the earlier recharge and bill transactions, and the close button.
 */
public class FetchRechargeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The root (index 0) includes view_base_toolbar at binding slot 1, which is why the
        // constructor reads the toolbar from bindings[1].
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar"},
                new int[]{1},
                new int[]{R.layout.view_base_toolbar});
        // Views with ids map to slots 2 and 3, and these numbers must match the casts in the
        // constructor; with slot 1 they make up the 4 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.transaction_list, 2);
        sViewsWithIds.put(R.id.close_button, 3);
    }

    public final InnerBinding toolbar;

    public final RecyclerView transactionList;

    public final AppCompatButton closeButton;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FetchRechargeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FetchRechargeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (InnerBinding) bindings[1];
        this.transactionList = (RecyclerView) bindings[2];
        this.closeButton = (AppCompatButton) bindings[3];
        // Marks the toolbar binding as contained in this one.
        setContainedBinding(this.toolbar);
        // Clears the root's tag before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The toolbar is invalidated too, so a full rebind also refreshes the include.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending here, even when this binding's own flag is
        // clear.
        if (toolbar.hasPendingBindings()) {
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
        // Rebinds the toolbar after this binding's flag is cleared.
        executeBindingsOn(toolbar);
    }
}

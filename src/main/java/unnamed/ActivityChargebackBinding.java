/*
 * Data binding for a screen made of a comments RecyclerView and two included layouts, a toolbar
 * and transaction details. The static tables map views into a four-slot array, and the constructor
 * takes slots 1 to 3. Because the layout itself has no expressions, invalidation, pending checks
 * and execution all forward to both included bindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the activity_charge_back_comments layout: the toolbar, the chargeback's details and the list of its comments.
 */
public class ActivityChargebackBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Slot 0 is the root. The two included layouts fill slots 2 and 3, which the constructor
        // casts to their binding types.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar", "view_fastag_transaction_details"},
                new int[]{2, 3},
                new int[]{R.layout.view_base_toolbar, R.layout.view_fastag_transaction_details});
        sViewsWithIds = new SparseIntArray();
        // The comments list is found by id and placed in slot 1.
        sViewsWithIds.put(R.id.comments_list, 1);
    }

    public final RecyclerView commentsList;

    public final InnerBinding toolbarLayout;

    public final ViewFastagTransactionDetailsBinding chargebackDetails;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityChargebackBinding(DataBindingComponent bindingComponent, View root) {
        // 4 is the size of the bindings array (the root plus three slots) and must match
        // IncludedLayouts(4).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityChargebackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.commentsList = (RecyclerView) bindings[1];
        this.toolbarLayout = (InnerBinding) bindings[2];
        this.chargebackDetails = (ViewFastagTransactionDetailsBinding) bindings[3];
        // Marks each included binding as contained, so its rebinds are driven through this
        // binding.
        setContainedBinding(this.toolbarLayout);
        setContainedBinding(this.chargebackDetails);
        // Clears the root's tag before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
        // Schedules a first rebind so the included layouts bind once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used; any nonzero value counts as pending.
            mDirtyFlags = 0x1L;
        }
        toolbarLayout.invalidateAll();
        chargebackDetails.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        if (chargebackDetails.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        // Clears the own flag first. hasPendingBindings stays true until both included bindings
        // have run.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarLayout);
        executeBindingsOn(chargebackDetails);
    }
}

/*
 * Binds the views of a recharge payment layout to typed fields and wraps two included layouts, the
 * status view and the action bar, in bindings of their own. The constructor maps views into a
 * ten-slot array by the ids registered in the static block, builds the child bindings from their
 * root views and registers them as contained. Invalidation, pending checks and execution each act
 * on this binding's dirty flag first and then pass on to both children, so the children are
 * rebound together with this layout.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.rensanor.ostabase.R;

/**
 * Binding for the view_recharge_payment layout: the header, count and row of osta cards or payment sources to pay from, its status view and the pay action.
 */
public class RechargePaymentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id maps to the slot of the bindings array that mapBindings fills with that view;
        // slot 0 is kept for the root, so the array needs ten entries for slots 0 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.payment_header, 1);
        sViewsWithIds.put(R.id.payment_label, 2);
        sViewsWithIds.put(R.id.count_text, 3);
        sViewsWithIds.put(R.id.validate_button, 4);
        sViewsWithIds.put(R.id.payment_divider, 5);
        sViewsWithIds.put(R.id.payment_list, 6);
        sViewsWithIds.put(R.id.payment_footer, 7);
        sViewsWithIds.put(R.id.recharge_status_layout, 8);
        sViewsWithIds.put(R.id.recharge_action_layout, 9);
    }

    public final LinearLayout paymentHeader;

    public final AppCompatTextView paymentLabel;

    public final AppCompatTextView countText;

    public final AppCompatTextView validateButton;

    public final View paymentDivider;

    public final RecyclerView paymentList;

    public final LinearLayout paymentFooter;

    public final ViewRechargeStatusBinding statusBinding;

    public final RechargeActionBinding actionBinding;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public RechargePaymentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private RechargePaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.paymentHeader = (LinearLayout) bindings[1];
        this.paymentLabel = (AppCompatTextView) bindings[2];
        this.countText = (AppCompatTextView) bindings[3];
        this.validateButton = (AppCompatTextView) bindings[4];
        this.paymentDivider = (View) bindings[5];
        this.paymentList = (RecyclerView) bindings[6];
        this.paymentFooter = (LinearLayout) bindings[7];
        // The included layout is bound here from its root view.
        this.statusBinding = new ViewRechargeStatusBinding(bindingComponent, (View) bindings[8]);
        // Registering the child as contained links it to this binding, so it shares its lifecycle
        // owner and takes part in its rebinding.
        setContainedBinding(this.statusBinding);
        // The included layout is bound here from its root view.
        this.actionBinding = new RechargeActionBinding(bindingComponent, (View) bindings[9]);
        setContainedBinding(this.actionBinding);
        // The root's tag is cleared before setRootTag stores this binding on it, so
        // DataBindingUtil can later find the binding from the view.
        root.setTag(null);
        setRootTag(root);
        // Construction ends with everything marked dirty, which schedules the first pass of
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this layout uses and any nonzero value means pending, so
            // setting it outright is enough.
            mDirtyFlags = 0x1L;
        }
        // Both children are invalidated before requestRebind, so the one scheduled pass rebinds
        // all three bindings.
        statusBinding.invalidateAll();
        actionBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Only this binding's own flag is read under its lock; each child is then asked on its
        // own, and any one pending is enough.
        if (statusBinding.hasPendingBindings()) {
            return true;
        }
        if (actionBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the children run, so an invalidation arriving during the
            // pass sets it again and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(statusBinding);
        executeBindingsOn(actionBinding);
    }
}

/*
 * Binds the mobile recharge form: the number, operator, circle and amount fields, the plans link
 * and the service radio options, with the root as a LinearLayout container. The recharge payment
 * part is found as a plain view by id and wrapped in a RechargePaymentBinding here. It is then
 * registered as a child, so invalidation, pending checks and execution pass on to it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_recharge layout: the mobile number, operator, circle and amount fields, the plan and service options and the included payment part.
 */
public class FragmentRechargeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no include table, mapBindings stores the recharge_payment_layout view itself in
        // slot 1, not a binding, which is why the constructor builds that binding by hand.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mobile_number_field, 2);
        sViewsWithIds.put(R.id.operator_field, 3);
        sViewsWithIds.put(R.id.circle_field, 4);
        sViewsWithIds.put(R.id.amount_field, 5);
        sViewsWithIds.put(R.id.view_plans_button, 6);
        sViewsWithIds.put(R.id.options_layout, 7);
        sViewsWithIds.put(R.id.current_service_option, 8);
        sViewsWithIds.put(R.id.switch_service_option, 9);
        sViewsWithIds.put(R.id.recharge_payment_layout, 1);
    }

    public final LinearLayout container;

    public final AppCompatEditText mobileNumberField;

    public final AppCompatEditText operatorField;

    public final AppCompatEditText circleField;

    public final AppCompatEditText amountField;

    public final AppCompatTextView viewPlansButton;

    public final RadioGroup optionsLayout;

    public final RadioButton currentServiceOption;

    public final RadioButton switchServiceOption;

    public final RechargePaymentBinding headerBinding;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentRechargeBinding(DataBindingComponent bindingComponent, View root) {
        // There are ten slots: 0 is the root, 1 the payment view, and 2 to 9 the fields and
        // options mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentRechargeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, so the layout's root must be a LinearLayout or this cast throws
        // ClassCastException.
        this.container = (LinearLayout) bindings[0];
        this.mobileNumberField = (AppCompatEditText) bindings[2];
        this.operatorField = (AppCompatEditText) bindings[3];
        this.circleField = (AppCompatEditText) bindings[4];
        this.amountField = (AppCompatEditText) bindings[5];
        this.viewPlansButton = (AppCompatTextView) bindings[6];
        this.optionsLayout = (RadioGroup) bindings[7];
        this.currentServiceOption = (RadioButton) bindings[8];
        this.switchServiceOption = (RadioButton) bindings[9];
        // The included layout is bound here from its root view.
        this.headerBinding = new RechargePaymentBinding(bindingComponent, (View) bindings[1]);
        // Registered before invalidateAll, which invalidates headerBinding and so needs it already
        // built.
        setContainedBinding(this.headerBinding);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The child is invalidated along with this binding so that a full rebind also reaches the
        // payment part.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the payment binding makes this binding report pending too.
        if (headerBinding.hasPendingBindings()) {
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
        executeBindingsOn(headerBinding);
    }
}

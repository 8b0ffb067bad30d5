/*
 * Builds the binding in two steps: the public constructor has mapBindings walk the inflated view
 * tree into an 11-slot array, using sViewsWithIds to put each view with an id into its slot, and
 * the private constructor casts each slot into its field. The root is then tagged with this
 * binding and marked dirty. Text reaches the views only through the public fields, set by the code
 * that holds the binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the view_fastag_transaction_details layout: a chargeback's bank, account, status, amount, reference and chargeback id, each with its label.
 */
public class ViewFastagTransactionDetailsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its array slot; slot 0 is left for the root, so the ten ids take
        // slots 1 to 10 in the same order as the fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bank_name, 1);
        sViewsWithIds.put(R.id.account_number, 2);
        sViewsWithIds.put(R.id.status_label, 3);
        sViewsWithIds.put(R.id.status_value, 4);
        sViewsWithIds.put(R.id.amount_label, 5);
        sViewsWithIds.put(R.id.amount_value, 6);
        sViewsWithIds.put(R.id.reference_label, 7);
        sViewsWithIds.put(R.id.reference_value, 8);
        sViewsWithIds.put(R.id.chargeback_id_label, 9);
        sViewsWithIds.put(R.id.chargeback_id_value, 10);
    }

    /**
     * The root view, cast from slot 0.
     */
    public final LinearLayout container;

    public final AppCompatTextView bankName;

    public final AppCompatTextView accountNumber;

    public final AppCompatTextView statusLabel;

    public final AppCompatTextView statusValue;

    public final AppCompatTextView amountLabel;

    public final AppCompatTextView amountValue;

    public final AppCompatTextView referenceLabel;

    public final AppCompatTextView referenceValue;

    public final AppCompatTextView chargebackIdLabel;

    public final AppCompatTextView chargebackIdValue;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ViewFastagTransactionDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the array size: the root plus the ten ids, so it must stay above the highest slot
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ViewFastagTransactionDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing in this layout is observed.
        super(bindingComponent, root, 0);
        // Each cast must match the view's type in the layout; a mismatch throws ClassCastException
        // while the binding is being built.
        this.container = (LinearLayout) bindings[0];
        this.bankName = (AppCompatTextView) bindings[1];
        this.accountNumber = (AppCompatTextView) bindings[2];
        this.statusLabel = (AppCompatTextView) bindings[3];
        this.statusValue = (AppCompatTextView) bindings[4];
        this.amountLabel = (AppCompatTextView) bindings[5];
        this.amountValue = (AppCompatTextView) bindings[6];
        this.referenceLabel = (AppCompatTextView) bindings[7];
        this.referenceValue = (AppCompatTextView) bindings[8];
        this.chargebackIdLabel = (AppCompatTextView) bindings[9];
        this.chargebackIdValue = (AppCompatTextView) bindings[10];
        // Clears the root's tag after mapping, then setRootTag stores this binding on the root so
        // it can be found from the view.
        root.setTag(null);
        setRootTag(root);
        // The field initializer set mDirtyFlags to -1 once super returned; this call lowers it to
        // 1 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it now, so the flag stays set
        // until then.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any dirty bit is set, from construction or invalidateAll until
            // executeBindings clears it.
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

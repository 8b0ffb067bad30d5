/*
 * Holds the ten detail views of a data-bound layout. The public constructor lets mapBindings fill
 * an eleven-slot array from the id table. The private one casts slots 1 to 10 into the public
 * fields and marks the binding dirty. executeBindings only clears the flag, because no expressions
 * are bound.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the view_transaction_detail layout: the details of the disputed osta card (bank, account, osta, status, times, merchant, recharge or bill message).
 */
public class ViewTransactionDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bank_name, 1);
        sViewsWithIds.put(R.id.account_number, 2);
        sViewsWithIds.put(R.id.osta_text, 3);
        sViewsWithIds.put(R.id.status_text, 4);
        sViewsWithIds.put(R.id.issue_time, 5);
        sViewsWithIds.put(R.id.used_time, 6);
        sViewsWithIds.put(R.id.merchant_name, 7);
        sViewsWithIds.put(R.id.recharge_message, 8);
        sViewsWithIds.put(R.id.info_row, 9);
        // Each id's number is its index in the bindings array; indices run from 1 to 10, so the
        // array needs the 11 slots the public constructor asks for.
        sViewsWithIds.put(R.id.action_button, 10);
    }

    public final AppCompatTextView bankName;

    public final AppCompatTextView accountNumber;

    public final AppCompatTextView ostaText;

    public final AppCompatTextView statusText;

    public final AppCompatTextView issueTime;

    public final AppCompatTextView usedTime;

    public final AppCompatTextView merchantName;

    public final AppCompatTextView rechargeMessage;

    public final LinearLayout infoRow;

    public final AppCompatButton actionButton;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ViewTransactionDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ViewTransactionDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view's class in the layout; a different class throws
        // ClassCastException here, when the binding is built.
        this.bankName = (AppCompatTextView) bindings[1];
        this.accountNumber = (AppCompatTextView) bindings[2];
        this.ostaText = (AppCompatTextView) bindings[3];
        this.statusText = (AppCompatTextView) bindings[4];
        this.issueTime = (AppCompatTextView) bindings[5];
        this.usedTime = (AppCompatTextView) bindings[6];
        this.merchantName = (AppCompatTextView) bindings[7];
        this.rechargeMessage = (AppCompatTextView) bindings[8];
        this.infoRow = (LinearLayout) bindings[9];
        this.actionButton = (AppCompatButton) bindings[10];
        // The root's tag is cleared before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the same lock that hasPendingBindings and executeBindings
        // take, so the long is never read half-written.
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
        // Clearing to 0 ends the pending state; nothing else is set, because the layout binds no
        // values.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Wraps the view tree of one inflated item_card_details panel as typed fields. mapBindings walks
 * the root and fills an array of 24 slots, with slot 0 for the root and the other slots taken from
 * sViewsWithIds, and the private constructor casts each slot into its public field.
 * ItemCardBinding builds one of these over the details_container view it finds in its own root.
 * mDirtyFlags, invalidateAll, hasPendingBindings and executeBindings share one pending flag: it is
 * set at construction and by invalidateAll, and cleared when the library runs executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the item_card_details layout: the details panel of an osta card in the history lists (bank, account, status, amount, times, merchant) with its dispute, action and retry buttons.
 */
public class ItemCardDetailsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for the
     * root, so ids start at 1 and the highest slot, 23, fits the size of 24 passed in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so mapBindings has no nested bindings to create for this
        // panel.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bank_name_text, 1);
        sViewsWithIds.put(R.id.account_number_text, 2);
        sViewsWithIds.put(R.id.status_label, 3);
        sViewsWithIds.put(R.id.status_detail_text, 4);
        sViewsWithIds.put(R.id.detail_amount_text, 5);
        sViewsWithIds.put(R.id.issue_time_text, 6);
        sViewsWithIds.put(R.id.usage_title_text, 7);
        sViewsWithIds.put(R.id.used_time_text, 8);
        sViewsWithIds.put(R.id.merchant_label, 9);
        sViewsWithIds.put(R.id.merchant_name_text, 10);
        sViewsWithIds.put(R.id.dispute_button, 11);
        sViewsWithIds.put(R.id.action_button, 12);
        sViewsWithIds.put(R.id.retry_button, 13);
        sViewsWithIds.put(R.id.expiry_text, 14);
        sViewsWithIds.put(R.id.amount_label, 15);
        sViewsWithIds.put(R.id.amount_value, 16);
        sViewsWithIds.put(R.id.account_number_value, 17);
        sViewsWithIds.put(R.id.reference_label, 18);
        sViewsWithIds.put(R.id.reference_value, 19);
        sViewsWithIds.put(R.id.extra_row, 20);
        sViewsWithIds.put(R.id.first_optional_row, 21);
        sViewsWithIds.put(R.id.second_optional_row, 22);
        sViewsWithIds.put(R.id.third_optional_row, 23);
    }

    /**
     * Slot 0 is the root view itself, so the layout's root must be a LinearLayout or the cast in
     * the constructor fails.
     */
    public final LinearLayout detailsContainer;

    public final TextView bankNameText;

    public final TextView accountNumberText;

    public final TextView statusLabel;

    public final TextView statusDetailText;

    /**
     * Filled from the view with id detail_amount_text (slot 5), not from a view with id
     * amount_text.
     */
    public final TextView amountText;

    public final TextView issueTimeText;

    public final TextView usageTitleText;

    public final TextView usedTimeText;

    public final TextView merchantLabel;

    public final TextView merchantNameText;

    public final Button disputeButton;

    public final Button actionButton;

    public final Button retryButton;

    public final TextView expiryText;

    public final TextView amountLabel;

    public final TextView amountValue;

    public final TextView accountNumberValue;

    public final TextView referenceLabel;

    public final TextView referenceValue;

    public final LinearLayout extraRow;

    public final LinearLayout firstOptionalRow;

    public final LinearLayout secondOptionalRow;

    public final LinearLayout thirdOptionalRow;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ItemCardDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // The 24 must stay one more than the highest slot in sViewsWithIds; a view added to the
        // map needs a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private ItemCardDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding listens to; there are none, since
        // the layout binds no expressions.
        super(bindingComponent, root, 0);
        // Each cast must match the class of the view with that id in the layout; a mismatch throws
        // ClassCastException as soon as the binding is built.
        this.detailsContainer = (LinearLayout) bindings[0];
        this.bankNameText = (TextView) bindings[1];
        this.accountNumberText = (TextView) bindings[2];
        this.statusLabel = (TextView) bindings[3];
        this.statusDetailText = (TextView) bindings[4];
        this.amountText = (TextView) bindings[5];
        this.issueTimeText = (TextView) bindings[6];
        this.usageTitleText = (TextView) bindings[7];
        this.usedTimeText = (TextView) bindings[8];
        this.merchantLabel = (TextView) bindings[9];
        this.merchantNameText = (TextView) bindings[10];
        this.disputeButton = (Button) bindings[11];
        this.actionButton = (Button) bindings[12];
        this.retryButton = (Button) bindings[13];
        this.expiryText = (TextView) bindings[14];
        this.amountLabel = (TextView) bindings[15];
        this.amountValue = (TextView) bindings[16];
        this.accountNumberValue = (TextView) bindings[17];
        this.referenceLabel = (TextView) bindings[18];
        this.referenceValue = (TextView) bindings[19];
        this.extraRow = (LinearLayout) bindings[20];
        this.firstOptionalRow = (LinearLayout) bindings[21];
        this.secondOptionalRow = (LinearLayout) bindings[22];
        this.thirdOptionalRow = (LinearLayout) bindings[23];
        // Clears the root's plain tag, then setRootTag records this binding on the root view so it
        // can be found from that view later.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding as pending and asks for a pass; with no expressions to bind, that pass
        // only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending, and a single bit is enough because there is
            // only the one whole-layout flag.
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; it asks the library for a later pass that ends in
        // executeBindings rather than binding here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction (-1) and after invalidateAll (1), until executeBindings
            // sets the flags back to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        // Resetting the flags is the whole pass, so hasPendingBindings returns false after the
        // first run.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

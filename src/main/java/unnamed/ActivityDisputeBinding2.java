/*
 * Binds the dispute form layout: three included layouts (toolbar, transaction detail, submit bar)
 * plus nine views found by ID, filling a 13-slot array that the private constructor casts into
 * public final fields. The included bindings are registered as children, so invalidateAll,
 * hasPendingBindings and executeBindings all pass through to them after handling this binding's
 * own dirty flags. The constructor assigns every field before it calls invalidateAll, because that
 * method reaches into the three children.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the activity_dispute layout: the osta dispute form (card details, reasons, comment, document upload) with its toolbar and submit bar.
 */
public class ActivityDisputeBinding2 extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The three arrays line up by position: the include tagged view_base_toolbar goes to slot
        // 1, view_transaction_detail to slot 2 and view_proceed to slot 3, all found under the
        // root at slot 0.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar", "view_transaction_detail", "view_proceed"},
                new int[]{1, 2, 3},
                new int[]{R.layout.view_base_toolbar, R.layout.view_transaction_detail, R.layout.view_proceed});
        // ID slots start at 4 because 1 to 3 belong to the includes. The highest slot, 12, plus
        // one gives the array size of 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.amount_text, 5);
        sViewsWithIds.put(R.id.start_text, 6);
        sViewsWithIds.put(R.id.time_text, 7);
        sViewsWithIds.put(R.id.reasons_all_spinner, 8);
        sViewsWithIds.put(R.id.reason_spinner, 9);
        sViewsWithIds.put(R.id.reasonInfo, 10);
        sViewsWithIds.put(R.id.comment_input, 11);
        sViewsWithIds.put(R.id.upload_button, 12);
    }

    /**
     * The toolbar's own binding, from slot 1. It is invalidated, checked and executed together
     * with this binding.
     */
    public final InnerBinding toolbarLayout;

    /**
     * The binding of the included transaction detail layout, from slot 2.
     */
    public final ViewTransactionDetailBinding cardDetails;

    /**
     * The binding of the included submit bar, from slot 3.
     */
    public final IncludedHeaderBinding bottomBar;

    public final AppCompatTextView titleText;

    public final AppCompatTextView amountText;

    public final AppCompatTextView startText;

    public final AppCompatTextView timeText;

    public final AppCompatSpinner reasonsAllSpinner;

    public final AppCompatSpinner reasonSpinner;

    public final ImageView reasonInfo;

    public final AppCompatEditText commentInput;

    public final AppCompatButton uploadButton;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityDisputeBinding2(DataBindingComponent bindingComponent, View root) {
        // The size 13 must equal the IncludedLayouts size and cover slot 12. A smaller array would
        // leave the highest slots unfilled.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityDisputeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbarLayout = (InnerBinding) bindings[1];
        this.cardDetails = (ViewTransactionDetailBinding) bindings[2];
        this.bottomBar = (IncludedHeaderBinding) bindings[3];
        this.titleText = (AppCompatTextView) bindings[4];
        this.amountText = (AppCompatTextView) bindings[5];
        this.startText = (AppCompatTextView) bindings[6];
        this.timeText = (AppCompatTextView) bindings[7];
        this.reasonsAllSpinner = (AppCompatSpinner) bindings[8];
        this.reasonSpinner = (AppCompatSpinner) bindings[9];
        this.reasonInfo = (ImageView) bindings[10];
        this.commentInput = (AppCompatEditText) bindings[11];
        this.uploadButton = (AppCompatButton) bindings[12];
        // Registering each included binding as a child makes it part of this binding's lifecycle.
        // Without it, the child would not follow this binding's rebinds.
        setContainedBinding(this.toolbarLayout);
        setContainedBinding(this.cardDetails);
        setContainedBinding(this.bottomBar);
        // Clears the tag that mapBindings read from the root, then ties the root view to this
        // binding so the binding can be found from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Each child is marked dirty as well. A full invalidation of this screen therefore also
        // redraws the toolbar, the transaction detail and the submit bar.
        toolbarLayout.invalidateAll();
        cardDetails.invalidateAll();
        bottomBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked outside the lock, in order, and the first dirty one ends the
        // check. For example, if only the submit bar was invalidated after the last pass, the own
        // flag is 0 but the result is still true.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        if (cardDetails.hasPendingBindings()) {
            return true;
        }
        if (bottomBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        // The own flag is cleared before the children run. An invalidateAll that arrives meanwhile
        // sets it again, and so it is not lost.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings in the order toolbar, transaction detail, submit bar.
        executeBindingsOn(toolbarLayout);
        executeBindingsOn(cardDetails);
        executeBindingsOn(bottomBar);
    }
}

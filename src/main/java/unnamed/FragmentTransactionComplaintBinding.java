/*
 * Wraps the transaction complaint search screen: cards and buttons for the from and to dates, a
 * search input, and an included view_proceed layout. mapBindings fills a 14-slot array and
 * inflates the include at slot 1 as a nested binding. The private constructor casts each slot and
 * passes them all to the ScreenBinding superclass, then makes contentInfo a child binding.
 * invalidateAll, hasPendingBindings and executeBindings each also act on contentInfo, so the
 * included layout is invalidated, checked and rebound together with this screen.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_transaction_complaint layout: the mobile number and the from and to dates of the transactions to search, and the search button.
 */
public class FragmentTransactionComplaintBinding extends ScreenBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // Slot 1 is reserved for the include, which is why the id table below starts at 2.
        sIncludes.setIncludes(0,
                new String[]{"view_proceed"},
                new int[]{1},
                new int[]{R.layout.view_proceed});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.to_date_button, 2);
        sViewsWithIds.put(R.id.from_date_button, 3);
        sViewsWithIds.put(R.id.search_input, 4);
        sViewsWithIds.put(R.id.search_divider, 5);
        sViewsWithIds.put(R.id.from_date_label, 6);
        sViewsWithIds.put(R.id.from_date_text, 7);
        sViewsWithIds.put(R.id.to_date_text, 8);
        sViewsWithIds.put(R.id.date_divider, 9);
        sViewsWithIds.put(R.id.from_date_card, 10);
        sViewsWithIds.put(R.id.search_input_layout, 11);
        sViewsWithIds.put(R.id.unused_input_layout, 12);
        sViewsWithIds.put(R.id.to_date_card, 13);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentTransactionComplaintBinding(DataBindingComponent bindingComponent, View root) {
        // 14 matches the IncludedLayouts size and is one more than the highest slot, 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentTransactionComplaintBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must follow the superclass constructor's parameters: bindings[1]
        // holds the include and must be an IncludedHeaderBinding, and the root at slot 0 goes in
        // near the end.
        super(bindingComponent, root, 0,
                (ImageView) bindings[2],
                (ImageView) bindings[3],
                (AppCompatEditText) bindings[4],
                (View) bindings[5],
                (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[8],
                (View) bindings[9],
                (CardView) bindings[10],
                (IncludedHeaderBinding) bindings[1],
                (TextInputLayout) bindings[11],
                (TextInputLayout) bindings[12],
                (ConstraintLayout) bindings[0],
                (CardView) bindings[13]);
        // Makes contentInfo a child of this binding, so its rebinds are driven from this one.
        setContainedBinding(this.contentInfo);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidating the include too means a full invalidate also refreshes the view_proceed
        // views.
        contentInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the include alone is enough to report pending work for the whole
        // screen.
        if (contentInfo.hasPendingBindings()) {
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
        // Rebinds the include after this binding's own flag is cleared.
        executeBindingsOn(contentInfo);
    }
}

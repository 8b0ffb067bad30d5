/*
 * Binds one toll transaction row, keeping the plaza, date, amount and reference text views found
 * by id; FastagTransactionListAdapter fills them on each bind. There are no includes or bound
 * expressions, so the only state is the dirty flag set by invalidateAll and cleared by
 * executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the fastag_transaction_list layout: one FASTag toll transaction: plaza, date and time, amount, reference.
 */
public class FastagTransactionListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the constructor casts. Slot 0 is the root, so the views take 1
        // to 4.
        sViewsWithIds.put(R.id.plaza_text, 1);
        sViewsWithIds.put(R.id.date_text, 2);
        sViewsWithIds.put(R.id.amount_text, 3);
        sViewsWithIds.put(R.id.reference_text, 4);
    }

    public final AppCompatTextView plazaText;

    public final AppCompatTextView dateText;

    public final AppCompatTextView amountText;

    public final AppCompatTextView referenceText;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FastagTransactionListBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root and the four text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FastagTransactionListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.plazaText = (AppCompatTextView) bindings[1];
        this.dateText = (AppCompatTextView) bindings[2];
        this.amountText = (AppCompatTextView) bindings[3];
        this.referenceText = (AppCompatTextView) bindings[4];
        // Clears the tag mapBindings read and stores this binding on the root, so DataBindingUtil
        // can find it from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which here only clears the flag.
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Maps the view_plans_list_items layout to four typed text fields. mapBindings fills a five-slot
 * array from the id table, with the root in slot 0, and the constructor casts slots 1 to 4. The
 * layout has no bound expressions, so mDirtyFlags only tells the base class whether a rebind is
 * still due.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the view_plans_list_items layout: a recharge plan: its price, talk time, validity and description.
 */
public class ViewPlansListItemsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 must match the casts in the constructor and stay below the array size 5
        // passed to mapBindings.
        sViewsWithIds.put(R.id.amount_text, 1);
        sViewsWithIds.put(R.id.talk_time_text, 2);
        sViewsWithIds.put(R.id.validity_text, 3);
        sViewsWithIds.put(R.id.description_text, 4);
    }

    public final AppCompatTextView amountText;

    public final AppCompatTextView talkTimeText;

    public final AppCompatTextView validityText;

    public final AppCompatTextView descriptionText;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ViewPlansListItemsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ViewPlansListItemsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 gets no field here; it can be reached through getRoot().
        super(bindingComponent, root, 0);
        this.amountText = (AppCompatTextView) bindings[1];
        this.talkTimeText = (AppCompatTextView) bindings[2];
        this.validityText = (AppCompatTextView) bindings[3];
        this.descriptionText = (AppCompatTextView) bindings[4];
        // The layout tag on the root was only needed while mapping. setRootTag stores this binding
        // on the root so the binding can be looked up from the view later.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the binding pending; requestRebind then has the base class schedule
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the -1 set before the constructor's invalidateAll,
            // counts as pending.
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
            // Clearing the flag is the whole pass, because there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
}

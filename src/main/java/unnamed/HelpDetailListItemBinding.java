/*
 * Holds the views of one bill-payment row. mapBindings fills a six-slot array: slot 0 for the root
 * and slots 1 to 5 for the biller, amount, date, reference and status texts, which become public
 * fields for an adapter to set. The static inflate inflates the layout and returns this binding,
 * and one dirty bit under the binding's lock tracks whether a bind pass is due.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the help_detail_list_item layout: one bill payment found for a complaint, with its biller, amount, date, reference and status.
 */
public class HelpDetailListItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each entry maps a view id to its slot, and the slot numbers must match the casts in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.biller_text, 1);
        sViewsWithIds.put(R.id.amount_text, 2);
        sViewsWithIds.put(R.id.date_text, 3);
        sViewsWithIds.put(R.id.reference_text, 4);
        sViewsWithIds.put(R.id.status_text, 5);
    }

    public final AppCompatTextView billerText;

    public final AppCompatTextView amountText;

    public final AppCompatTextView dateText;

    public final AppCompatTextView referenceText;

    public final AppCompatTextView statusText;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public HelpDetailListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six is the root plus the five texts mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HelpDetailListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.billerText = (AppCompatTextView) bindings[1];
        this.amountText = (AppCompatTextView) bindings[2];
        this.dateText = (AppCompatTextView) bindings[3];
        this.referenceText = (AppCompatTextView) bindings[4];
        this.statusText = (AppCompatTextView) bindings[5];
        // The root's tag is cleared once mapping is done, and setRootTag then stores this binding
        // on the root view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static HelpDetailListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Goes through DataBindingUtil, which returns the binding class generated for this layout;
        // with attachToParent false, the caller attaches the view.
        return DataBindingUtil.inflate(inflater, R.layout.help_detail_list_item, parent, attachToParent);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it at once.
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

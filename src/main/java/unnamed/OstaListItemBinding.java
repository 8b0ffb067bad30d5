/*
 * Binds the views of one osta list row, resolved once when the binding is built. mapBindings walks
 * the inflated tree into five slots: slot 0 is the root row, and slots 1 to 4 come from the id
 * table in the static block. The layout has no bound expressions, so the dirty flag only records
 * whether a rebind was requested since the last executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the osta_list_item layout: one osta card of the home page with its number, amount, merchant and status.
 */
public class OstaListItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id's number is its slot in the bindings array read by the private constructor;
        // changing one means changing the matching cast there.
        sViewsWithIds.put(R.id.osta_text, 1);
        sViewsWithIds.put(R.id.amount_text, 2);
        sViewsWithIds.put(R.id.merchant_text, 3);
        sViewsWithIds.put(R.id.status_text, 4);
    }

    public final LinearLayout cardContainer;

    public final AppCompatTextView ostaText;

    public final AppCompatTextView amountText;

    public final AppCompatTextView merchantText;

    public final AppCompatTextView statusText;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public OstaListItemBinding(DataBindingComponent bindingComponent, View root) {
        // The count 5 must be the highest slot, 4, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private OstaListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.cardContainer = (LinearLayout) bindings[0];
        this.ostaText = (AppCompatTextView) bindings[1];
        this.amountText = (AppCompatTextView) bindings[2];
        this.merchantText = (AppCompatTextView) bindings[3];
        this.statusText = (AppCompatTextView) bindings[4];
        // Clears the tag the inflated layout carries on its root, before setRootTag ties the root
        // view to this binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static OstaListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the binding built for the osta_list_item layout, attached to parent only when
        // attachToParent is true.
        return DataBindingUtil.inflate(inflater, R.layout.osta_list_item, parent, attachToParent);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, as nothing else is tracked; requestRebind then schedules
            // executeBindings.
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

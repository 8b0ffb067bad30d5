/*
 * Maps the view_recharge_action layout into two slots. Slot 0 is the root LinearLayout, exposed as
 * submitButton. Slot 1 is the view with id submit_label. The layout has no bound expressions, so
 * the dirty flag only records whether a rebind was requested.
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
 * Binding for the view_recharge_action layout: the pay button and its label.
 */
public class RechargeActionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The 1 is the slot in the bindings array that mapBindings fills for this id. It must
        // match the cast of bindings[1] in the constructor.
        sViewsWithIds.put(R.id.submit_label, 1);
    }

    public final LinearLayout submitButton;

    public final AppCompatTextView submitLabel;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public RechargeActionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private RechargeActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.submitButton = (LinearLayout) bindings[0];
        this.submitLabel = (AppCompatTextView) bindings[1];
        // Clears the tag left by inflation; setRootTag then ties the root view to this binding so
        // later lookups of the root's binding find it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 makes hasPendingBindings report true until executeBindings resets the flags to
            // zero.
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

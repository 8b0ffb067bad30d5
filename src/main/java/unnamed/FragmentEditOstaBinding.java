/*
 * Binds the osta edit layout by placing three views in slots 1 to 3 and the included
 * view_osta_detail binding in slot 4 of a five-slot array. After the constructor links that
 * included binding and calls invalidateAll, this binding's own flag stays at 1 until
 * executeBindings sets it to 0. Each of invalidateAll, hasPendingBindings and executeBindings is
 * passed on to usageSection.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_edit_osta layout: the amount, the usage section and the save and cancel buttons.
 */
public class FragmentEditOstaBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 4 holds a nested ViewOstaDetailBinding rather than a view, which is why it is cast
        // to a binding type.
        sIncludes.setIncludes(0,
                new String[]{"view_osta_detail"},
                new int[]{4},
                new int[]{R.layout.view_osta_detail});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.amount_text, 1);
        sViewsWithIds.put(R.id.save_button, 2);
        sViewsWithIds.put(R.id.cancel_button, 3);
    }

    public final AppCompatTextView amountText;

    public final Button saveButton;

    public final Button cancelButton;

    public final ViewOstaDetailBinding usageSection;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentEditOstaBinding(DataBindingComponent bindingComponent, View root) {
        // The count 5 must equal the IncludedLayouts size and exceed the highest slot, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentEditOstaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.amountText = (AppCompatTextView) bindings[1];
        this.saveButton = (Button) bindings[2];
        this.cancelButton = (Button) bindings[3];
        this.usageSection = (ViewOstaDetailBinding) bindings[4];
        // Links usageSection to this binding before invalidateAll below reaches it.
        setContainedBinding(this.usageSection);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        usageSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside the lock, so only this binding's own flag is read while synchronized.
        if (usageSection.hasPendingBindings()) {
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
        // Runs the included binding's pending work, which is the only binding work this layout
        // does.
        executeBindingsOn(usageSection);
    }
}

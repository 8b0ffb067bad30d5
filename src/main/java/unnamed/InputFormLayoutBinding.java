/*
 * Data-binding class for a layout with a RelativeLayout root, one included proceed layout and six
 * id-tagged views. It registers the included binding as a child, so invalidation, the pending-work
 * check and execution all pass down to it. Its own dirty flag only records that a rebind was
 * requested.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.CustomEditText;
import com.google.android.material.textfield.TextInputLayout;

public class InputFormLayoutBinding extends ResetPinBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    static {
        // Eight slots: 0 is the root, 1 is the included layout and 2 to 7 are the tagged views.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include sits inside the view at slot 0, and its binding fills slot 1.
        sIncludes.setIncludes(
                0,
                new String[]{"view_proceed"},
                new int[]{1},
                new int[]{R.layout.view_proceed});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.Z4, 2);
        sViewsWithIds.put(R.id.e3, 3);
        sViewsWithIds.put(R.id.Y3, 4);
        sViewsWithIds.put(R.id.X4, 5);
        sViewsWithIds.put(R.id.b3, 6);
        sViewsWithIds.put(R.id.z8, 7);
    }

    public InputFormLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private InputFormLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (CustomEditText) bindings[6], (CustomEditText) bindings[3], (View) bindings[4]
                , (IncludedHeaderBinding) bindings[1], (TextInputLayout) bindings[5]
                , (TextInputLayout) bindings[2], (View) bindings[7]);
        // Links the included binding to this one so that it is rebound along with its parent.
        setContainedBinding(proceedBinding);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only this binding's own bit 0x2; the included binding is invalidated separately
            // just below.
            mDirtyFlags = 0x2L;
        }
        proceedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included binding also counts, even when this binding's own flags are
        // clear.
        if (proceedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(proceedBinding);
    }
}

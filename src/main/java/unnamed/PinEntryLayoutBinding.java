/*
 * Data-binding class for a layout rooted in a ConstraintLayout that holds one included proceed
 * layout and seven id-tagged views, which it finds once and passes to its base class. Because the
 * included binding is registered as a child, invalidation, the pending-work check and execution
 * each cover both bindings. There are no binding expressions, so executeBindings only clears the
 * flag and runs the child.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.pin.CustomPIN;
import com.google.android.material.textfield.TextInputLayout;

public class PinEntryLayoutBinding extends TPINRegistrationFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    private long mDirtyFlags = -1L;

    static {
        // Nine slots: the root at 0, the included layout at 1 and the tagged views at 2 through 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(
                0,
                new String[]{"view_proceed"},
                new int[]{1},
                new int[]{R.layout.view_proceed});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.eb, 2);
        sViewsWithIds.put(R.id.B9, 3);
        sViewsWithIds.put(R.id.X4, 4);
        sViewsWithIds.put(R.id.b3, 5);
        sViewsWithIds.put(R.id.O0, 6);
        sViewsWithIds.put(R.id.i7, 7);
        sViewsWithIds.put(R.id.J0, 8);
    }

    public PinEntryLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PinEntryLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the order the base constructor expects rather than slot order; slot 1
        // holds the included binding.
        super(bindingComponent, root, 1
                , (AppCompatTextView) bindings[8], (ImageButton) bindings[6], (CustomPIN) bindings[5]
                , (IncludedHeaderBinding) bindings[1], (TextInputLayout) bindings[4], (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[3], (ViewFlipper) bindings[2]);
        setContainedBinding(proceedBinding);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Drops the tag mapBindings read from the root, since the view is now held directly.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidates the child too, so a full rebind also covers the included layout.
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
        // Runs the child's pending bindings right after this one's flags are cleared, keeping both
        // in step.
        ViewDataBinding.executeBindingsOn(proceedBinding);
    }
}

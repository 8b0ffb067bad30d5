/*
 * Holds typed references to the onboarding layout's views, so the fragment can reach them without
 * looking each one up by id. The public constructor has mapBindings walk the root once and fill an
 * array whose slots come from the id table. The private constructor casts each slot into its
 * field, tags the root and marks the binding dirty, so the first rebind clears the flag. The flag
 * is read and written under the instance lock because a rebind may be requested from another
 * thread.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.pin.CustomPIN;

/**
 * Binding for the fragment_onboarding layout: the title, the PIN entry with its visibility toggle, and the register link.
 */
public class OnBoardingFragmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so the
        // six ids fill slots 1 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.pin_input_layout, 2);
        sViewsWithIds.put(R.id.pin_view, 3);
        sViewsWithIds.put(R.id.pin_toggle, 4);
        sViewsWithIds.put(R.id.register_info, 5);
        sViewsWithIds.put(R.id.register_button, 6);
    }

    public final AppCompatTextView titleText;

    public final TextInputLayout pinInputLayout;

    public final CustomPIN pinView;

    public final ImageButton pinToggle;

    public final AppCompatTextView registerInfo;

    public final AppCompatButton registerButton;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public OnBoardingFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 7 is the array length: the root plus the six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private OnBoardingFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleText = (AppCompatTextView) bindings[1];
        this.pinInputLayout = (TextInputLayout) bindings[2];
        this.pinView = (CustomPIN) bindings[3];
        this.pinToggle = (ImageButton) bindings[4];
        this.registerInfo = (AppCompatTextView) bindings[5];
        this.registerButton = (AppCompatButton) bindings[6];
        // Clears the root's tag before setRootTag ties this binding to the root view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending; executeBindings resets it to 0.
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

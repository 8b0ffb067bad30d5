/*
 * Data binding for a footer with a text view and a submit button. The public constructor has
 * mapBindings collect the root's views into an array, placing each view at the index registered
 * for its id in the static block. The private constructor casts slots 1 and 2 into the two fields.
 * The layout binds no expressions, so the dirty flag only records whether a rebind is still
 * pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the footer of the activity_fastag_charge_back layout (the view footer): its text
 * and the submit button.
 */
public class ChargeBackFooterBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The numbers are slots in the array mapBindings returns: footer_text goes to 1 and
        // submit_button to 2, and the private constructor reads them at those indices.
        sViewsWithIds.put(R.id.footer_text, 1);
        sViewsWithIds.put(R.id.submit_button, 2);
    }

    public final AppCompatTextView footerText;

    public final AppCompatButton submitButton;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ChargeBackFooterBinding(DataBindingComponent bindingComponent, View root) {
        // The array length 3 covers slots 0 to 2; only slots 1 and 2 are read into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ChargeBackFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.footerText = (AppCompatTextView) bindings[1];
        this.submitButton = (AppCompatButton) bindings[2];
        // Sets the flag to 1 and requests a rebind, so hasPendingBindings reports true until
        // executeBindings clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    // This layout has no bound expressions.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Connects the inflated fragment_login views to typed fields: mapBindings fills a seven-slot array
 * where slot 1 holds the included proceed layout's binding and slots 2 to 6 hold the views found
 * by id, and the private constructor casts each slot to its field. With no bound expressions, the
 * dirty flags only record that a rebind is pending, and invalidation, pending checks and execution
 * are passed on to the included binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.pin.CustomPIN;

/**
 * Binding for the fragment_login layout: the title, the PIN entry (in a view flipper) with its visibility toggle, and the proceed button.
 */
public class LoginFragmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The root (slot 0) includes view_proceed into slot 1; the binding made for it becomes
        // buttonLayout.
        sIncludes.setIncludes(0,
                new String[]{"view_proceed"},
                new int[]{1},
                new int[]{R.layout.view_proceed});
        // Maps each view id to its slot in the bindings array, so the index given to a view here
        // must match the slot the constructor casts for it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.view_flipper, 3);
        sViewsWithIds.put(R.id.pin_input_layout, 4);
        sViewsWithIds.put(R.id.pin_view, 5);
        sViewsWithIds.put(R.id.pin_toggle, 6);
    }

    public final AppCompatTextView titleText;

    public final ViewFlipper viewFlipper;

    public final TextInputLayout pinInputLayout;

    public final CustomPIN pinView;

    public final ImageButton pinToggle;

    public final IncludedHeaderBinding buttonLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public LoginFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LoginFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleText = (AppCompatTextView) bindings[2];
        this.viewFlipper = (ViewFlipper) bindings[3];
        this.pinInputLayout = (TextInputLayout) bindings[4];
        this.pinView = (CustomPIN) bindings[5];
        this.pinToggle = (ImageButton) bindings[6];
        this.buttonLayout = (IncludedHeaderBinding) bindings[1];
        // Makes this binding the parent of the included one.
        setContainedBinding(this.buttonLayout);
        // Clears the layout tag that data binding puts on the root; setRootTag then links the root
        // view to this binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        buttonLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts, so the answer covers both levels.
        if (buttonLayout.hasPendingBindings()) {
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
        executeBindingsOn(buttonLayout);
    }
}

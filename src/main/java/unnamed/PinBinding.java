package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.pin.CustomPIN;

/**
 * Binding for the activity_pin layout: the toolbar, the PIN or TPIN entry with its error and forgot-PIN link, and the confirm button.
 */
public class PinBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The toolbar is included under the root (slot 0). The confirm button (view_pin_confirm) is
        // not a mapped layout: it is bound on its own.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar"},
                new int[]{1},
                new int[]{R.layout.view_base_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_flipper, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.pin_input_layout, 5);
        sViewsWithIds.put(R.id.pin_view, 6);
        sViewsWithIds.put(R.id.forgot_pin_button, 7);
    }

    public final InnerBinding toolbar;

    public final ViewFlipper viewFlipper;

    public final AppCompatTextView titleText;

    public final TextInputLayout pinInputLayout;

    public final CustomPIN pinView;

    public final AppCompatTextView forgotPinButton;

    public final ViewPinConfirmBinding buttonLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public PinBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (InnerBinding) bindings[1];
        this.viewFlipper = (ViewFlipper) bindings[3];
        this.titleText = (AppCompatTextView) bindings[4];
        this.pinInputLayout = (TextInputLayout) bindings[5];
        this.pinView = (CustomPIN) bindings[6];
        this.forgotPinButton = (AppCompatTextView) bindings[7];
        this.buttonLayout = new ViewPinConfirmBinding(bindingComponent, root.findViewById(R.id.button_layout));
        setContainedBinding(this.toolbar);
        setContainedBinding(this.buttonLayout);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        toolbar.invalidateAll();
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
        if (toolbar.hasPendingBindings()) {
            return true;
        }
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
        executeBindingsOn(toolbar);
        executeBindingsOn(buttonLayout);
    }
}

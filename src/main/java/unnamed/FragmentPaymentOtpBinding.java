/*
 * Binds the OTP layout, exposing the info text, PIN view, visibility toggle and resend button
 * along with the binding of the included proceed layout. The included binding is registered as a
 * child. Invalidating, checking for pending work and executing bindings each pass on to it after
 * this binding's own dirty flag is handled.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.CustomPinView;

/**
 * Binding for the fragment_otp layout: the OTP entry with its visibility toggle, the info text, the resend button and the submit button.
 */
public class FragmentPaymentOtpBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Slot 0 is the root, slot 5 holds the binding of the view_proceed include, and slots 1 to
        // 4 come from the ids below. That is why both the include table and the mapped array have
        // six entries.
        sIncludes.setIncludes(0,
                new String[]{"view_proceed"},
                new int[]{5},
                new int[]{R.layout.view_proceed});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.info_text, 1);
        sViewsWithIds.put(R.id.pin_view, 2);
        sViewsWithIds.put(R.id.visibility_toggle, 3);
        sViewsWithIds.put(R.id.resend_button, 4);
    }

    public final AppCompatTextView infoText;

    public final CustomPinView pinView;

    public final ImageView visibilityToggle;

    public final Button resendButton;

    public final IncludedHeaderBinding actionLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentPaymentOtpBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentPaymentOtpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.infoText = (AppCompatTextView) bindings[1];
        this.pinView = (CustomPinView) bindings[2];
        this.visibilityToggle = (ImageView) bindings[3];
        this.resendButton = (Button) bindings[4];
        this.actionLayout = (IncludedHeaderBinding) bindings[5];
        // Registers actionLayout as this binding's child. invalidateAll comes last because it
        // calls actionLayout.invalidateAll and would fail on a field not yet set.
        setContainedBinding(this.actionLayout);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        actionLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the included binding counts as pending here too, even when this
        // binding's own flag is zero.
        if (actionLayout.hasPendingBindings()) {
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
        executeBindingsOn(actionLayout);
    }
}

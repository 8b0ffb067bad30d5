/*
 * Binds the PIN entry layout directly, with no abstract base, by mapping view ids and one included
 * layout into a nine-slot array and casting each slot into a field. The constructor then links the
 * included action layout, tags the root and calls invalidateAll, after which this binding's flag
 * moves only between 1 and 0. Each of invalidateAll, hasPendingBindings and executeBindings acts
 * on that flag under the lock and then passes the call on to actionLayout outside it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.pin.CustomPIN;

/**
 * Binding for the fragment_pin layout: the pages of the authorization PIN entry: the title, the PIN with its visibility toggle and error, and the next button.
 */
public class FragmentAddPinBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Slot 8 receives the binding of the included view_proceed layout, which is read later as
        // actionLayout.
        sIncludes.setIncludes(0,
                new String[]{"view_proceed"},
                new int[]{8},
                new int[]{R.layout.view_proceed});
        // Each id's slot is the index the private constructor reads; for example, R.id.pin_view
        // goes to slot 6 and becomes pinView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_flipper, 1);
        sViewsWithIds.put(R.id.pin_layout, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.pin_input_layout, 5);
        sViewsWithIds.put(R.id.pin_view, 6);
        sViewsWithIds.put(R.id.visibility_toggle, 7);
    }

    public final ViewFlipper viewFlipper;

    public final LinearLayout pinLayout;

    public final AppCompatTextView titleText;

    public final TextInputLayout pinInputLayout;

    public final CustomPIN pinView;

    public final ImageView visibilityToggle;

    public final IncludedHeaderBinding actionLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentAddPinBinding(DataBindingComponent bindingComponent, View root) {
        // The size 9 must match sIncludes and cover the highest slot, 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentAddPinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.viewFlipper = (ViewFlipper) bindings[1];
        this.pinLayout = (LinearLayout) bindings[3];
        this.titleText = (AppCompatTextView) bindings[4];
        this.pinInputLayout = (TextInputLayout) bindings[5];
        this.pinView = (CustomPIN) bindings[6];
        this.visibilityToggle = (ImageView) bindings[7];
        this.actionLayout = (IncludedHeaderBinding) bindings[8];
        // Makes this binding the container of actionLayout, so rebind requests from the included
        // binding go through this one.
        setContainedBinding(this.actionLayout);
        root.setTag(null);
        setRootTag(root);
        // Runs after every field is set, since it calls actionLayout.invalidateAll; it turns the
        // initial -1 flags into 1.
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
        // Pending if either this binding or the included one is dirty.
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

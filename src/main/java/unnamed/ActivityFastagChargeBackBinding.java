/*
 * Binds the chargeback request layout to FastagChargeBackBinding. An 8-slot array holds the
 * toolbar include in slot 1 and six views by ID in slots 2 to 7. The view at slot 7 is wrapped in
 * a new ChargeBackFooterBinding instead of being cast, and only the toolbar is registered as a
 * child. The dirty-flag methods therefore pass through to the toolbar alone, never to the footer
 * binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;

import com.rensanor.ostabase.R;

/**
 * Binding for the activity_fastag_charge_back layout: a FASTag chargeback request: reason, full or partial amount, comment and the submit footer.
 */
public class ActivityFastagChargeBackBinding extends FastagChargeBackBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The toolbar include is found under the root (slot 0) and stored in slot 1.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar"},
                new int[]{1},
                new int[]{R.layout.view_base_toolbar});
        // The slots run from 2 to 7. Adding 1 to the highest slot, 7, gives the array size of 8
        // used by IncludedLayouts and mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.reason_spinner, 2);
        sViewsWithIds.put(R.id.full_radio, 3);
        sViewsWithIds.put(R.id.partial_radio, 4);
        sViewsWithIds.put(R.id.amount_input, 5);
        sViewsWithIds.put(R.id.comment_input, 6);
        sViewsWithIds.put(R.id.footer, 7);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityFastagChargeBackBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityFastagChargeBackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 is passed as a plain View into a new footer binding. Every other slot is cast to
        // the type the superclass constructor expects, in slot order.
        super(bindingComponent, root, 0,
                (InnerBinding) bindings[1],
                (AppCompatSpinner) bindings[2],
                (AppCompatRadioButton) bindings[3],
                (AppCompatRadioButton) bindings[4],
                (TextInputEditText) bindings[5],
                (TextInputEditText) bindings[6],
                new ChargeBackFooterBinding(bindingComponent, (View) bindings[7]));
        // Only the toolbar becomes a child. The footer binding created above is not invalidated or
        // executed with this binding.
        setContainedBinding(this.toolbar);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The toolbar is invalidated with this binding, so a full invalidation redraws it as well.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Returns true when the toolbar alone was invalidated, even though this binding's own flag
        // is 0.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        // The flag is cleared first, so an invalidation that arrives while the toolbar runs is not
        // lost.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
}

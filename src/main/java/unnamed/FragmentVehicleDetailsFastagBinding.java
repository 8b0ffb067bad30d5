/*
 * Binds the FASTag vehicle form to the fields of SettingsBinding. mapBindings fills an 18-slot
 * array: the root in slot 0, 16 views by id, and the included proceed bar's binding in slot 8. The
 * constructor passes these slots up in SettingsBinding's parameter order, with null in the other
 * places. The inherited toolbarBinding is registered as contained, and invalidateAll,
 * hasPendingBindings and executeBindings each forward to it after handling this binding's own
 * dirty bit.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.CircleCheckBox;

/**
 * Binding for the fragment_vehicle_details_fastag layout: the FASTag vehicle details form
 * (number type, vehicle number, category, state, commercial flag, RC image, consent) and its
 * proceed bar, handed to SettingsBinding's fields.
 */
public class FragmentVehicleDetailsFastagBinding extends SettingsBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized 18 to match the slot count: 16 views mapped by id, the include and the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // The proceed bar is included directly under the root and its binding fills slot 8, which
        // is why the id map skips from 7 to 9.
        sIncludes.setIncludes(0,
                new String[]{"view_proceed"},
                new int[]{8},
                new int[]{R.layout.view_proceed});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vehicle_number_label, 1);
        sViewsWithIds.put(R.id.vehicle_commercial_spinner, 2);
        sViewsWithIds.put(R.id.document_label, 3);
        sViewsWithIds.put(R.id.vehicle_category_spinner, 4);
        sViewsWithIds.put(R.id.vehicle_number_input, 5);
        sViewsWithIds.put(R.id.vehicle_state_spinner, 6);
        sViewsWithIds.put(R.id.vehicle_document_image, 7);
        sViewsWithIds.put(R.id.vehicle_state_layout, 9);
        sViewsWithIds.put(R.id.vehicle_number_layout, 10);
        sViewsWithIds.put(R.id.vehicle_category_layout, 11);
        sViewsWithIds.put(R.id.vehicle_commercial_layout, 12);
        sViewsWithIds.put(R.id.vehicle_document_layout, 13);
        sViewsWithIds.put(R.id.vehicle_option_zero, 14);
        sViewsWithIds.put(R.id.vehicle_option_one, 15);
        sViewsWithIds.put(R.id.vehicle_consent_switch, 16);
        sViewsWithIds.put(R.id.vehicle_document_name, 17);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentVehicleDetailsFastagBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private FragmentVehicleDetailsFastagBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow SettingsBinding's parameter order, not slot order. For example, slot 1,
        // the vehicle number label, is passed near the end, and each null fills a parameter this
        // layout has no view for.
        super(bindingComponent, root, 0, null,
                (AppCompatSpinner) bindings[2], (AppCompatTextView) bindings[3], (AppCompatSpinner) bindings[4],
                (AppCompatEditText) bindings[5], (AppCompatSpinner) bindings[6], null, (ImageView) bindings[7],
                (IncludedHeaderBinding) bindings[8], null,
                (TextInputLayout) bindings[9], (TextInputLayout) bindings[10], (TextInputLayout) bindings[11],
                (TextInputLayout) bindings[12], (TextInputLayout) bindings[13], null, null,
                (CircleCheckBox) bindings[14], (CircleCheckBox) bindings[15], (SwitchCompat) bindings[16],
                null, null, (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[17], null);
        // Ties toolbarBinding to this binding so that its rebind requests are routed through here.
        setContainedBinding(this.toolbarBinding);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // When this binding's own flag is clear, it is pending only if the included binding still
        // has work.
        return toolbarBinding.hasPendingBindings();
    }

    // This layout has no bound expressions: only the included binding runs.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work as part of this pass.
        executeBindingsOn(toolbarBinding);
    }
}

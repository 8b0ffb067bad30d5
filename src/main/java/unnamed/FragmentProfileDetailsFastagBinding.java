/*
 * Binds the FASTag profile details form. mapBindings finds the thirty views mapped by id plus the
 * proceed include, and the constructor passes them by position into FormBinding's constructor,
 * with null for each form view this layout lacks. After construction the only state kept here is a
 * dirty flag. invalidateAll, hasPendingBindings and executeBindings each handle that flag and then
 * the inherited headerBinding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_profile_details_fastag layout: the FASTag owner form (salutation,
 * names, date of birth, mobile, e-mail, address, state, city, pincode, ID proof type, number and
 * image) and its proceed bar, handed to FormBinding's fields. FormBinding's field names do not
 * match the data they hold (emailInput holds the first name and so on); the ids say what each
 * view is.
 */
public class FragmentProfileDetailsFastagBinding extends FormBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are thirty-two slots: slot 0 is the root, slot 18 the view_proceed binding, and
        // slots 1 to 17 and 19 to 31 the views mapped by id below. The same count is passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        sIncludes.setIncludes(0,
                new String[]{"view_proceed"},
                new int[]{18},
                new int[]{R.layout.view_proceed});
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are positions in the bindings array, and the constructor casts each slot to
        // the view type it expects, so a slot moved here must be moved there too.
        sViewsWithIds.put(R.id.pd_dob_text, 1);
        sViewsWithIds.put(R.id.pd_id_file_name, 2);
        sViewsWithIds.put(R.id.id_proof_info, 3);
        sViewsWithIds.put(R.id.pd_saved_profiles, 4);
        sViewsWithIds.put(R.id.pd_address_input, 5);
        sViewsWithIds.put(R.id.pd_email_input, 6);
        sViewsWithIds.put(R.id.pd_first_name_input, 7);
        sViewsWithIds.put(R.id.pd_id_number_input, 8);
        sViewsWithIds.put(R.id.pd_last_name_input, 9);
        sViewsWithIds.put(R.id.pd_mobile_input, 10);
        sViewsWithIds.put(R.id.pd_other_city_input, 11);
        sViewsWithIds.put(R.id.pd_pincode_input, 12);
        sViewsWithIds.put(R.id.pd_city_spinner, 13);
        sViewsWithIds.put(R.id.pd_salutation_spinner, 14);
        sViewsWithIds.put(R.id.pd_id_type_spinner, 15);
        sViewsWithIds.put(R.id.pd_state_spinner, 16);
        sViewsWithIds.put(R.id.pd_id_photo, 17);
        sViewsWithIds.put(R.id.pd_address_layout, 19);
        sViewsWithIds.put(R.id.pd_city_layout, 20);
        sViewsWithIds.put(R.id.pd_dob_layout, 21);
        sViewsWithIds.put(R.id.pd_email_layout, 22);
        sViewsWithIds.put(R.id.pd_first_name_layout, 23);
        sViewsWithIds.put(R.id.pd_salutation_layout, 24);
        sViewsWithIds.put(R.id.pd_id_type_layout, 25);
        sViewsWithIds.put(R.id.pd_id_number_layout, 26);
        sViewsWithIds.put(R.id.pd_state_layout, 27);
        sViewsWithIds.put(R.id.pd_last_name_layout, 28);
        sViewsWithIds.put(R.id.pd_mobile_layout, 29);
        sViewsWithIds.put(R.id.pd_pincode_layout, 30);
        sViewsWithIds.put(R.id.pd_id_file_layout, 31);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentProfileDetailsFastagBinding(DataBindingComponent bindingComponent, View root) {
        // Passes 32 so the array has one entry per slot, indices 0 to 31.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    // FormBinding takes its views by position: see its constructor for which parameter fills
    // which field.
    private FragmentProfileDetailsFastagBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow FormBinding's parameter order, because two views of the same type
        // swapped, such as two AppCompatEditText slots, still compile but land in the wrong
        // fields. For example, pd_first_name_input is slot 7, and bindings[7] is the fifth view
        // argument after the three leading nulls. Slot 0, the root, is not passed.
        super(bindingComponent, root, 0, null, null, null,
                (AppCompatEditText) bindings[5], (AppCompatSpinner) bindings[13], (AppCompatTextView) bindings[1],
                (AppCompatEditText) bindings[6], (AppCompatEditText) bindings[7], (Spinner) bindings[14],
                (AppCompatSpinner) bindings[15], (AppCompatTextView) bindings[2], (AppCompatEditText) bindings[8],
                (AppCompatEditText) bindings[9], (AppCompatEditText) bindings[10], (AppCompatEditText) bindings[11],
                (AppCompatEditText) bindings[12], (AppCompatSpinner) bindings[16], null,
                null, null, null, null, null, (AppCompatTextView) bindings[3],
                (ImageView) bindings[17], (IncludedHeaderBinding) bindings[18],
                (TextInputLayout) bindings[19], (TextInputLayout) bindings[20], (TextInputLayout) bindings[21],
                (TextInputLayout) bindings[22], (TextInputLayout) bindings[23], (TextInputLayout) bindings[24],
                (TextInputLayout) bindings[25], (TextInputLayout) bindings[26], (TextInputLayout) bindings[27],
                (TextInputLayout) bindings[28], (TextInputLayout) bindings[29], (TextInputLayout) bindings[30],
                (TextInputLayout) bindings[31],
                null, null, null, null, null, (AppCompatTextView) bindings[4], null);
        // headerBinding is a field FormBinding holds. It is registered as a child here, after
        // super returns and before invalidateAll calls into it.
        setContainedBinding(this.headerBinding);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidating the included binding too makes a full rebind reach the proceed bar, not
        // only this form.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Once this binding's own flag is clear, pending work can only come from the included
        // binding.
        return headerBinding.hasPendingBindings();
    }

    // This layout has no bound expressions: only the included binding runs.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerBinding);
    }
}

/*
 * Binds the fragment_edit_profile layout, which has no bound expressions. The constructor maps the
 * root into eight slots and keeps six views found by id, a flipper and five text inputs, plus one
 * included proceed layout as the submit binding. Only submit is a child binding, so invalidateAll,
 * hasPendingBindings and executeBindings act on this binding's flag and then on submit alone. The
 * plain views are never rebound here.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_edit_profile layout: the name, email and phone inputs, then the OTP input on the second page, and the submit button.
 */
public class EditProfileBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
                new String[]{"view_proceed"},
                new int[]{1},
                new int[]{R.layout.view_proceed});
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot its view is stored in. These numbers must match the casts in
        // the constructor, or a view lands in the wrong field or the cast fails.
        sViewsWithIds.put(R.id.view_flipper, 2);
        sViewsWithIds.put(R.id.first_name_input, 3);
        sViewsWithIds.put(R.id.last_name_input, 4);
        sViewsWithIds.put(R.id.email_input, 5);
        sViewsWithIds.put(R.id.phone_input, 6);
        sViewsWithIds.put(R.id.otp_input, 7);
    }

    public final ViewFlipper viewFlipper;

    public final AppCompatEditText firstNameInput;

    public final AppCompatEditText lastNameInput;

    public final AppCompatEditText emailInput;

    public final AppCompatEditText phoneInput;

    public final AppCompatEditText otpInput;

    public final IncludedHeaderBinding submit;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public EditProfileBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: 0 is the root, 1 the included proceed layout, and 2 to 7 the views listed
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private EditProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.viewFlipper = (ViewFlipper) bindings[2];
        this.firstNameInput = (AppCompatEditText) bindings[3];
        this.lastNameInput = (AppCompatEditText) bindings[4];
        this.emailInput = (AppCompatEditText) bindings[5];
        this.phoneInput = (AppCompatEditText) bindings[6];
        this.otpInput = (AppCompatEditText) bindings[7];
        // submit comes from slot 1, the include index given in setIncludes, not from the id map.
        this.submit = (IncludedHeaderBinding) bindings[1];
        setContainedBinding(this.submit);
        root.setTag(null);
        setRootTag(root);
        // Runs last, so the flag, the submit binding and the rebind request are touched only after
        // every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        submit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding's pending state counts too, so a dirty submit keeps this binding
        // pending even after its own flag is cleared.
        if (submit.hasPendingBindings()) {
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
        executeBindingsOn(submit);
    }
}

/*
 * Binds one saved FASTag profile row, keeping the name, mobile and e-mail text views found by id.
 * There are no includes or bound expressions, so the only state is the dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the fastag_profile_list layout: one saved FASTag profile: name, mobile number and e-mail.
 */
public class FastagProfileListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts in the constructor; slot 0 is taken by the root.
        sViewsWithIds.put(R.id.name_text, 1);
        sViewsWithIds.put(R.id.mobile_text, 2);
        sViewsWithIds.put(R.id.email_text, 3);
    }

    public final AppCompatTextView nameText;

    public final AppCompatTextView mobileText;

    public final AppCompatTextView emailText;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FastagProfileListBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FastagProfileListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.nameText = (AppCompatTextView) bindings[1];
        this.mobileText = (AppCompatTextView) bindings[2];
        this.emailText = (AppCompatTextView) bindings[3];
        // Clears the layout tag that mapBindings used, then stores this binding on the root so it
        // can be looked up from the view.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind only after the fields are set.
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

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

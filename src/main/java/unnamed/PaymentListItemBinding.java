/*
 * Data-binding class for one payment source row. The constructor maps the row's six views with ids
 * into slots 1 to 6 and keeps typed references that the list adapter sets directly. With no bound
 * expressions and no includes, binding only tracks a dirty flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the payment_list_item layout: a payment source row: bank logo, name, masked login and the edit, settings and delete buttons.
 */
public class PaymentListItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // This row has no included layouts.
        sIncludes = null;
        // Each id maps to the slot the constructor reads; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bank_logo, 1);
        sViewsWithIds.put(R.id.tv_bank_name, 2);
        sViewsWithIds.put(R.id.tv_masked_login, 3);
        sViewsWithIds.put(R.id.btn_edit, 4);
        sViewsWithIds.put(R.id.btn_settings, 5);
        sViewsWithIds.put(R.id.btn_delete, 6);
    }

    public final ImageView ivBankLogo;

    public final AppCompatTextView tvBankName;

    public final AppCompatTextView tvMaskedLogin;

    public final ImageButton btnEdit;

    public final ImageButton btnSettings;

    public final ImageButton btnDelete;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public PaymentListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root at 0 and the six id views after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PaymentListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.ivBankLogo = (ImageView) bindings[1];
        this.tvBankName = (AppCompatTextView) bindings[2];
        this.tvMaskedLogin = (AppCompatTextView) bindings[3];
        this.btnEdit = (ImageButton) bindings[4];
        this.btnSettings = (ImageButton) bindings[5];
        this.btnDelete = (ImageButton) bindings[6];
        // Clears the layout's tag so setRootTag can mark the root as owned by this binding.
        root.setTag(null);
        setRootTag(root);
        // Sets the flag and asks for a rebind, which schedules executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings report true.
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
        // Clearing the flag is the whole bind, after which hasPendingBindings reports false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

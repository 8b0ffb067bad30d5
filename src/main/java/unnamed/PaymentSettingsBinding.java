/*
 * Holds direct references to the twenty views of the payment settings screen that carry ids, found
 * once when the binding is built. The static table maps each view id to a slot in the array that
 * mapBindings fills while walking the inflated layout. The private constructor then casts slots 1
 * to 20 into the public fields. No expression is bound, so the dirty-flag methods only track
 * whether a rebind is pending: invalidateAll marks it, requestRebind schedules it and
 * executeBindings clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.expandablelayout.ExpandableLayout;

/**
 * Binding for the fragment_payment_settings layout: the payment source's logo, name, login and date, its switches, the osta validity and amount-limit sections and the cancel and update buttons.
 */
public class PaymentSettingsBinding extends ViewDataBinding {
    /**
     * Stays null because the layout pulls in no included layouts, so mapBindings has none to
     * resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot numbers start at 1 and must match the indexes read in the private constructor. A
        // new id needs a put here, a cast there and a larger array size in the public constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bank_logo, 1);
        sViewsWithIds.put(R.id.tv_bank_name, 2);
        sViewsWithIds.put(R.id.tv_masked_login, 3);
        sViewsWithIds.put(R.id.tv_date_added, 4);
        sViewsWithIds.put(R.id.tv_message, 5);
        sViewsWithIds.put(R.id.btn_info_account, 6);
        sViewsWithIds.put(R.id.sw_payment_enabled, 7);
        sViewsWithIds.put(R.id.btn_info_generate, 8);
        sViewsWithIds.put(R.id.sw_auto_generate_osta, 9);
        sViewsWithIds.put(R.id.btn_info_validity, 10);
        sViewsWithIds.put(R.id.iv_validity_arrow, 11);
        sViewsWithIds.put(R.id.layout_validity, 12);
        sViewsWithIds.put(R.id.rv_validity, 13);
        sViewsWithIds.put(R.id.btn_info_limit, 14);
        sViewsWithIds.put(R.id.iv_amount_arrow, 15);
        sViewsWithIds.put(R.id.tv_amount_limit, 16);
        sViewsWithIds.put(R.id.layout_amount_limit, 17);
        sViewsWithIds.put(R.id.seek_amount_limit, 18);
        sViewsWithIds.put(R.id.btn_cancel, 19);
        sViewsWithIds.put(R.id.btn_update, 20);
    }

    public final ImageView ivBankLogo;

    public final AppCompatTextView tvBankName;

    public final AppCompatTextView tvMaskedLogin;

    public final AppCompatTextView tvDateAdded;

    public final AppCompatTextView tvMessage;

    public final ImageButton btnInfoAccount;

    public final SwitchCompat swPaymentEnabled;

    public final ImageButton btnInfoGenerate;

    public final SwitchCompat swAutoGenerateOsta;

    public final ImageButton btnInfoValidity;

    public final ImageView ivValidityArrow;

    public final ExpandableLayout layoutValidity;

    public final RecyclerView rvValidity;

    public final ImageButton btnInfoLimit;

    public final ImageView ivAmountArrow;

    public final AppCompatTextView tvAmountLimit;

    public final ExpandableLayout layoutAmountLimit;

    public final SeekBar seekAmountLimit;

    public final Button btnCancel;

    public final Button btnUpdate;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public PaymentSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // 21 is the array length, giving slots 0 to 20; slot 0 is read into no field here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private PaymentSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed up is the count of observable local fields, and this binding has none.
        super(bindingComponent, root, 0);
        // Each cast throws ClassCastException if the view with that id is of another type, for
        // example a plain TextView at slot 1.
        this.ivBankLogo = (ImageView) bindings[1];
        this.tvBankName = (AppCompatTextView) bindings[2];
        this.tvMaskedLogin = (AppCompatTextView) bindings[3];
        this.tvDateAdded = (AppCompatTextView) bindings[4];
        this.tvMessage = (AppCompatTextView) bindings[5];
        this.btnInfoAccount = (ImageButton) bindings[6];
        this.swPaymentEnabled = (SwitchCompat) bindings[7];
        this.btnInfoGenerate = (ImageButton) bindings[8];
        this.swAutoGenerateOsta = (SwitchCompat) bindings[9];
        this.btnInfoValidity = (ImageButton) bindings[10];
        this.ivValidityArrow = (ImageView) bindings[11];
        this.layoutValidity = (ExpandableLayout) bindings[12];
        this.rvValidity = (RecyclerView) bindings[13];
        this.btnInfoLimit = (ImageButton) bindings[14];
        this.ivAmountArrow = (ImageView) bindings[15];
        this.tvAmountLimit = (AppCompatTextView) bindings[16];
        this.layoutAmountLimit = (ExpandableLayout) bindings[17];
        this.seekAmountLimit = (SeekBar) bindings[18];
        this.btnCancel = (Button) bindings[19];
        this.btnUpdate = (Button) bindings[20];
        // The layout tag that mapBindings reads is cleared from the root, and setRootTag then
        // stores this binding on the root view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending; 1 is the only bit set here.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock as the writes in invalidateAll and executeBindings, so this
            // check sees their latest value.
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

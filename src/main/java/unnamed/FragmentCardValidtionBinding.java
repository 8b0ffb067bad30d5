/*
 * Binds the card entry form by mapping seven view ids to slots 2 to 8 and the included
 * view_proceed layout to slot 1, then casting each slot of the nine-element array into a field.
 * The private constructor registers payLayout as a contained binding, moves the binding tag onto
 * the root and invalidates everything. The layout binds no expressions, so the dirty flag only
 * records that a rebind is owed, and each rebind method also reaches payLayout.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_card_validtion layout: the card form of the add osta payment (number, expiry, holder, CVV, save switch) and its pay buttons.
 */
public class FragmentCardValidtionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The included layout lands in slot 1 and becomes payLayout.
        sIncludes.setIncludes(0,
                new String[]{"view_proceed"},
                new int[]{1},
                new int[]{R.layout.view_proceed});
        // Slots run from 2 to 8 without a gap, so a new id needs the next slot, a larger count in
        // both sizes and a matching cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_number_edit, 2);
        sViewsWithIds.put(R.id.card_brand_icon, 3);
        sViewsWithIds.put(R.id.expiry_edit, 4);
        sViewsWithIds.put(R.id.card_holder_edit, 5);
        sViewsWithIds.put(R.id.cvv_edit, 6);
        sViewsWithIds.put(R.id.save_card_switch, 7);
        sViewsWithIds.put(R.id.submit_button, 8);
    }

    public final IncludedHeaderBinding payLayout;

    public final AppCompatEditText cardNumberEdit;

    public final ImageView cardBrandIcon;

    public final AppCompatEditText expiryEdit;

    public final AppCompatEditText cardHolderEdit;

    public final AppCompatEditText cvvEdit;

    public final SwitchCompat saveCardSwitch;

    public final AppCompatButton submitButton;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentCardValidtionBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root at 0, the include at 1, and seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentCardValidtionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observable fields, so the base class tracks no local fields for this layout.
        super(bindingComponent, root, 0);
        this.payLayout = (IncludedHeaderBinding) bindings[1];
        this.cardNumberEdit = (AppCompatEditText) bindings[2];
        this.cardBrandIcon = (ImageView) bindings[3];
        this.expiryEdit = (AppCompatEditText) bindings[4];
        this.cardHolderEdit = (AppCompatEditText) bindings[5];
        this.cvvEdit = (AppCompatEditText) bindings[6];
        this.saveCardSwitch = (SwitchCompat) bindings[7];
        this.submitButton = (AppCompatButton) bindings[8];
        setContainedBinding(this.payLayout);
        // Clears the tag that mapBindings read from the root; setRootTag then stores this binding
        // on the root so it can be found from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The included binding is marked dirty before this one asks to be rebound.
        payLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (payLayout.hasPendingBindings()) {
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
        executeBindingsOn(payLayout);
    }
}

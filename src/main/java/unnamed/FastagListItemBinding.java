/*
 * Binds the fastag_list_item card, keeping six views found by id as fields. There are no includes
 * or bound expressions, so the dirty flag is the only state. Callers fill the text views
 * themselves: executeBindings just clears the flag, and invalidateAll sets it and asks for a
 * rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the fastag_list_item layout: one FASTag card: owner, vehicle type, registration number, vehicle class and status, coloured by vehicle class.
 */
public class FastagListItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null means the layout has no included layouts to map.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_view, 1);
        sViewsWithIds.put(R.id.name_text, 2);
        sViewsWithIds.put(R.id.vehicle_type_text, 3);
        sViewsWithIds.put(R.id.registration_no_text, 4);
        sViewsWithIds.put(R.id.category_text, 5);
        sViewsWithIds.put(R.id.status_text, 6);
    }

    public final CardView cardView;

    public final AppCompatTextView nameText;

    public final AppCompatTextView vehicleTypeText;

    public final AppCompatTextView registrationNoText;

    public final AppCompatTextView categoryText;

    public final AppCompatTextView statusText;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FastagListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 is the root, and 1 to 6 are the views in sViewsWithIds, in the order the
        // constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FastagListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.cardView = (CardView) bindings[1];
        this.nameText = (AppCompatTextView) bindings[2];
        this.vehicleTypeText = (AppCompatTextView) bindings[3];
        this.registrationNoText = (AppCompatTextView) bindings[4];
        this.categoryText = (AppCompatTextView) bindings[5];
        this.statusText = (AppCompatTextView) bindings[6];
        // Clears the layout tag mapBindings read, then stores this binding on the root so it can
        // be found from the view later.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Inflates through DataBindingUtil so the binding for fastag_list_item is created with the new
     * view. Pass attachToParent as false when a RecyclerView adds the view itself.
     */
    public static FastagListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.fastag_list_item, parent, attachToParent);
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
        // With no child bindings, this binding's own flag decides alone.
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

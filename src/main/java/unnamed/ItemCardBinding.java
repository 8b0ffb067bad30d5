package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.expandablelayout.ExpandableLayout;

/**
 * Binding for the item_card layout: one osta card of the history lists, a header (title, amount, date, status, expand icon) that expands the details panel.
 */
public class ItemCardBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 1);
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.amount_text, 3);
        sViewsWithIds.put(R.id.date_text, 4);
        sViewsWithIds.put(R.id.status_text, 5);
        sViewsWithIds.put(R.id.expand_icon, 6);
        sViewsWithIds.put(R.id.expandable_layout, 7);
        sViewsWithIds.put(R.id.vehicle_number_text, 8);
        sViewsWithIds.put(R.id.available_amount_text, 9);
    }

    public final LinearLayout root;

    public final LinearLayout headerLayout;

    public final TextView titleText;

    public final TextView amountText;

    public final TextView dateText;

    public final TextView statusText;

    public final ImageView expandIcon;

    public final ExpandableLayout expandableLayout;

    public final TextView vehicleNumberText;

    public final TextView availableAmountText;

    /** The details panel inside expandableLayout (item_card_details). */
    public final ItemCardDetailsBinding details;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ItemCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.root = (LinearLayout) bindings[0];
        this.headerLayout = (LinearLayout) bindings[1];
        this.titleText = (TextView) bindings[2];
        this.amountText = (TextView) bindings[3];
        this.dateText = (TextView) bindings[4];
        this.statusText = (TextView) bindings[5];
        this.expandIcon = (ImageView) bindings[6];
        this.expandableLayout = (ExpandableLayout) bindings[7];
        this.vehicleNumberText = (TextView) bindings[8];
        this.availableAmountText = (TextView) bindings[9];
        this.details = new ItemCardDetailsBinding(bindingComponent, root.findViewById(R.id.details_container));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Inflates item_card for a list row. The adapter's own layout, so it is bound here directly
     * rather than through the mapper.
     */
    public static ItemCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return new ItemCardBinding(DataBindingUtil.getDefaultComponent(), view);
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

/*
 * Data-binding class for the payment list screen. The constructor maps the inflated view tree into
 * seven slots, keeps the four views with ids and the two included layouts' bindings, and schedules
 * a first bind. Invalidation, pending state and binding are passed on to the header and empty-view
 * bindings, so the screen counts as pending while any of the three is.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the activity_payment_list layout: the title bar, the list of payment sources in its card, the empty view and the add-payment and create-osta buttons.
 */
public class PaymentListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Slot 0 is the root; under it, view_osta_title goes to slot 5 and view_loader to slot 6.
        sIncludes.setIncludes(0,
                new String[]{"view_osta_title", "view_loader"},
                new int[]{5, 6},
                new int[]{R.layout.view_osta_title, R.layout.view_loader});
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 through 4, the indexes the constructor reads back.
        sViewsWithIds.put(R.id.content_card, 1);
        sViewsWithIds.put(R.id.rv_payments, 2);
        sViewsWithIds.put(R.id.btn_add_payment, 3);
        sViewsWithIds.put(R.id.btn_create_osta, 4);
    }

    public final CardView contentCard;

    public final RecyclerView rvPayments;

    public final Button btnAddPayment;

    public final Button btnCreateOsta;

    public final ViewOstaTitleBinding header;

    public final ViewLoaderBinding emptyLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public PaymentListBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a seven-element array by these tables, with the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private PaymentListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The last argument is the count of observed local fields, zero here.
        super(bindingComponent, root, 0);
        this.contentCard = (CardView) bindings[1];
        this.rvPayments = (RecyclerView) bindings[2];
        this.btnAddPayment = (Button) bindings[3];
        this.btnCreateOsta = (Button) bindings[4];
        this.header = (ViewOstaTitleBinding) bindings[5];
        this.emptyLayout = (ViewLoaderBinding) bindings[6];
        // Registers the nested bindings as contained in this one.
        setContainedBinding(this.header);
        setContainedBinding(this.emptyLayout);
        // Clears the tag the layout carried so setRootTag can mark the root as owned by this
        // binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Nested bindings are invalidated too, so one call refreshes the whole screen;
        // requestRebind then schedules executeBindings.
        header.invalidateAll();
        emptyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (emptyLayout.hasPendingBindings()) {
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
        // Nested bindings run now, after the own flag is cleared.
        executeBindingsOn(header);
        executeBindingsOn(emptyLayout);
    }
}

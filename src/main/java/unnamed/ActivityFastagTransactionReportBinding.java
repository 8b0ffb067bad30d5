/*
 * Binds the transaction report request layout to FastagTransactionReportBinding. A 17-slot array
 * holds the toolbar include in slot 1 and fifteen views by ID in slots 2 to 16. The private
 * constructor casts every slot in order into the superclass. The toolbar is the only child, so the
 * dirty-flag methods handle this binding's flag and then pass through to the toolbar.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.CollectionPicker;

/**
 * Binding for the activity_fastag_transaction_report layout: the FASTag transaction report request: preset periods, from and to dates, e-mail and vehicle number, file type pages, apply and reset.
 */
public class ActivityFastagTransactionReportBinding extends FastagTransactionReportBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // The toolbar include is found under the root and stored in slot 1.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar"},
                new int[]{1},
                new int[]{R.layout.view_base_toolbar});
        // The slots run from 2 to 16. Adding 1 to the highest slot, 16, gives the 17 used by
        // IncludedLayouts and mapBindings, and a new view needs slot 17 and a size of 18 in both
        // places.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.anchor_view, 2);
        sViewsWithIds.put(R.id.filter_picker, 3);
        sViewsWithIds.put(R.id.from_date_layout, 4);
        sViewsWithIds.put(R.id.from_date_input, 5);
        sViewsWithIds.put(R.id.from_date_icon, 6);
        sViewsWithIds.put(R.id.to_date_layout, 7);
        sViewsWithIds.put(R.id.to_date_input, 8);
        sViewsWithIds.put(R.id.to_date_icon, 9);
        sViewsWithIds.put(R.id.status_dropdown, 10);
        sViewsWithIds.put(R.id.type_dropdown, 11);
        sViewsWithIds.put(R.id.search_input, 12);
        sViewsWithIds.put(R.id.reference_input, 13);
        sViewsWithIds.put(R.id.recycler_view, 14);
        sViewsWithIds.put(R.id.apply_button, 15);
        sViewsWithIds.put(R.id.reset_button, 16);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityFastagTransactionReportBinding(DataBindingComponent bindingComponent, View root) {
        // The size must equal the IncludedLayouts size. Otherwise the two tables disagree about
        // how many slots exist.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityFastagTransactionReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are in slot order 1 to 16. A view of another type in the layout, such as a
        // plain EditText in place of a TextInputEditText, makes its cast fail when the screen is
        // built.
        super(bindingComponent, root, 0,
                (InnerBinding) bindings[1],
                (LinearLayout) bindings[2],
                (CollectionPicker) bindings[3],
                (TextInputLayout) bindings[4],
                (TextInputEditText) bindings[5],
                (ImageButton) bindings[6],
                (TextInputLayout) bindings[7],
                (TextInputEditText) bindings[8],
                (ImageButton) bindings[9],
                (AppCompatSpinner) bindings[10],
                (AppCompatSpinner) bindings[11],
                (TextInputEditText) bindings[12],
                (TextInputEditText) bindings[13],
                (RecyclerView) bindings[14],
                (AppCompatButton) bindings[15],
                (AppCompatButton) bindings[16]);
        // The toolbar is the only registered child. The list and input views are plain views with
        // no binding of their own.
        setContainedBinding(this.toolbar);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The toolbar is marked dirty along with this binding so a full invalidation redraws it
        // too.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // True when only the toolbar was invalidated, even after this binding's own flag was
        // cleared.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        // The flag is cleared before the toolbar runs, so a concurrent invalidation sets it again
        // rather than being lost.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
}

/*
 * Holds four views of the fragment_internet_banking_validation layout, found by id in one pass of
 * mapBindings: a back button, a search view, a no-result text and a recycler list. It has no
 * includes and binds no expressions, so its rebind cycle only sets and clears one dirty flag. The
 * screen works on the views through the final fields.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_internet_banking_validation layout: the bank search of the add osta net banking payment and the bank list.
 */
public class FragmentInternetBankingValidationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are no included layouts, so the table is null. The array has 5 slots, with the
        // root in 0 and the four ids in 1 to 4.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_button, 1);
        sViewsWithIds.put(R.id.search_view, 2);
        sViewsWithIds.put(R.id.no_result_text, 3);
        sViewsWithIds.put(R.id.bank_list, 4);
    }

    public final ImageButton backButton;

    public final SearchView searchView;

    public final AppCompatTextView noResultText;

    public final RecyclerView bankList;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentInternetBankingValidationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentInternetBankingValidationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.backButton = (ImageButton) bindings[1];
        this.searchView = (SearchView) bindings[2];
        this.noResultText = (AppCompatTextView) bindings[3];
        this.bankList = (RecyclerView) bindings[4];
        // The tag mapBindings read is cleared, and the root is tagged with this binding instead.
        root.setTag(null);
        setRootTag(root);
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
        // Clearing the flag is all a rebind does here, so hasPendingBindings reads false until
        // invalidateAll runs again.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

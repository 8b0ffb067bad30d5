/*
 * Holds typed references to the operator picker's views and to the binding of its included toolbar
 * layout. mapBindings fills an eight-slot array: slot 1 gets the toolbar's own binding from the
 * include table, and slots 2 to 7 get the views named in the id table. The included binding is
 * registered as contained under this one. Every invalidate, pending check and execute passes on to
 * it, so the pair behaves as one binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the activity_operators layout: the toolbar, the biller search, the biller list and its progress and no-result views.
 */
public class OperatorBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Declares that the root (slot 0) includes view_base_toolbar, whose binding lands in slot
        // 1 of the array. The table size of 8 matches the array length passed to mapBindings.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar"},
                new int[]{1},
                new int[]{R.layout.view_base_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_view, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.no_result_text, 4);
        sViewsWithIds.put(R.id.scroll_view, 5);
        sViewsWithIds.put(R.id.list_container, 6);
        sViewsWithIds.put(R.id.biller_list, 7);
    }

    public final InnerBinding toolbar;

    public final SearchView searchView;

    public final ProgressBar progressBar;

    public final AppCompatTextView noResultText;

    public final NestedScrollView scrollView;

    public final LinearLayout listContainer;

    public final RecyclerView billerList;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public OperatorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private OperatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (InnerBinding) bindings[1];
        this.searchView = (SearchView) bindings[2];
        this.progressBar = (ProgressBar) bindings[3];
        this.noResultText = (AppCompatTextView) bindings[4];
        this.scrollView = (NestedScrollView) bindings[5];
        this.listContainer = (LinearLayout) bindings[6];
        this.billerList = (RecyclerView) bindings[7];
        // Must come after the toolbar field is set and before invalidateAll, which calls into the
        // toolbar and would fail on a null field.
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
        // Marking the toolbar dirty too means the next executeBindings, which runs
        // executeBindingsOn(toolbar), also refreshes the included layout.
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
        // The whole binding is pending if either this flag or the toolbar's bindings are dirty.
        // For example, a flag of 0 with a dirty toolbar still returns true.
        if (toolbar.hasPendingBindings()) {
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
        executeBindingsOn(toolbar);
    }
}

/*
 * Holds the views of the fragment_home layout and four included-layout bindings: the cards, empty,
 * error and progress states. mapBindings fills a nine-slot array. Three of the includes hang under
 * an inner view tagged binding_8, and the progress view hangs under the root. With no bound
 * expressions of its own, the binding only tracks a dirty flag. It forwards invalidation, pending
 * checks and execution to the four includes in one fixed order: cards, empty, error, progress.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_home layout: the osta cards (or the new-user and error states), the feature tiles and the loading view, in a pull-to-refresh scroll view.
 */
public class FragmentHomeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0) and under the view tagged binding_8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Slot 4, the progress include, is a direct child of the root in slot 0.
        sIncludes.setIncludes(0,
                new String[]{"view_home_progress"},
                new int[]{4},
                new int[]{R.layout.view_home_progress});
        // The three state includes, slots 1 to 3, share a parent whose tag is binding_8. That slot
        // is in the array of size 9, but no field keeps it.
        sIncludes.setIncludes(8,
                new String[]{"view_home_repeat_user", "view_home_new_user", "view_home_payment"},
                new int[]{1, 2, 3},
                new int[]{R.layout.view_home_repeat_user, R.layout.view_home_new_user, R.layout.view_home_payment});
        // Ids map to slots 5 to 7, after the include slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh, 5);
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.feature_list, 7);
    }

    public final SwipeRefreshLayout swipeRefresh;

    public final NestedScrollView scrollView;

    public final ViewHomeRepeatUserBinding cardsLayout;

    public final ViewHomeNewUserBinding emptyLayout;

    public final ViewHomePaymentBinding errorLayout;

    public final RecyclerView featureList;

    public final ViewHomeProgressBinding progressLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[5];
        this.scrollView = (NestedScrollView) bindings[6];
        // Fields are named by role, not by the layout they include: cardsLayout holds the
        // repeat-user layout, emptyLayout the new-user one and errorLayout the payment one.
        this.cardsLayout = (ViewHomeRepeatUserBinding) bindings[1];
        this.emptyLayout = (ViewHomeNewUserBinding) bindings[2];
        this.errorLayout = (ViewHomePaymentBinding) bindings[3];
        this.featureList = (RecyclerView) bindings[7];
        this.progressLayout = (ViewHomeProgressBinding) bindings[4];
        // Each include is contained, so a change inside it rebinds through this binding.
        setContainedBinding(this.cardsLayout);
        setContainedBinding(this.emptyLayout);
        setContainedBinding(this.errorLayout);
        setContainedBinding(this.progressLayout);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        cardsLayout.invalidateAll();
        emptyLayout.invalidateAll();
        errorLayout.invalidateAll();
        progressLayout.invalidateAll();
        // One requestRebind after the four children are invalidated schedules a single pass for
        // all of them.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are checked in the same order they are bound, and the first pending one returns
        // true.
        if (cardsLayout.hasPendingBindings()) {
            return true;
        }
        if (emptyLayout.hasPendingBindings()) {
            return true;
        }
        if (errorLayout.hasPendingBindings()) {
            return true;
        }
        if (progressLayout.hasPendingBindings()) {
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
        // Children run in the same pass, right after the own flag is cleared.
        executeBindingsOn(cardsLayout);
        executeBindingsOn(emptyLayout);
        executeBindingsOn(errorLayout);
        executeBindingsOn(progressLayout);
    }
}

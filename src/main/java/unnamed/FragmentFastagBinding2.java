/*
 * Finds the views of the inflated fragment_fastag layout, passes them to FragmentFastagBinding and
 * keeps the five included-layout bindings in step with itself. mapBindings walks the tree once and
 * fills a slot array from the include table and the id table; the private constructor casts each
 * slot into place. The layout binds no expressions of its own. So invalidateAll,
 * hasPendingBindings and executeBindings only set or clear the dirty flag and forward to the
 * includes, always in one order: error, card, fastag, add, empty.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;

import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_fastag layout: the FASTag home: osta cards, tag tabs and list, empty, add and error views.
 */
public class FragmentFastagBinding2 extends FragmentFastagBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Slots 1 to 5 are includes placed directly under the root. view_home_fastag_new_user
        // appears three times, so slots 3, 4 and 5 get three separate bindings of one type.
        sIncludes.setIncludes(0,
                new String[]{"view_dialog", "view_home_fastag_repeat_user", "view_home_fastag_new_user", "view_home_fastag_new_user", "view_home_fastag_new_user"},
                new int[]{1, 2, 3, 4, 5},
                new int[]{R.layout.view_dialog, R.layout.view_home_fastag_repeat_user, R.layout.view_home_fastag_new_user, R.layout.view_home_fastag_new_user, R.layout.view_home_fastag_new_user});
        // Views found by id fill slots 6 to 11. With the root in slot 0, the array needs 12
        // entries, the size given to IncludedLayouts and mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 6);
        sViewsWithIds.put(R.id.fastag_header, 7);
        sViewsWithIds.put(R.id.tab_layout, 8);
        sViewsWithIds.put(R.id.empty_message_layout, 9);
        sViewsWithIds.put(R.id.empty_message_text, 10);
        sViewsWithIds.put(R.id.fastag_recycler_view, 11);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentFastagBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentFastagBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ViewDialogBinding) bindings[1],
                (ViewHomeFastagRepeatUserBinding) bindings[2],
                (ViewHomeFastagNewUserBinding) bindings[3],
                (ViewHomeFastagNewUserBinding) bindings[4],
                (ViewHomeFastagNewUserBinding) bindings[5],
                (ScrollView) bindings[6],
                (AppCompatTextView) bindings[7],
                (TabLayout) bindings[8],
                (LinearLayout) bindings[9],
                (AppCompatTextView) bindings[10],
                (RecyclerView) bindings[11]);
        // Each include is marked as contained in this binding, so a change inside it rebinds
        // through this binding instead of scheduling its own pass.
        setContainedBinding(this.errorLayout);
        setContainedBinding(this.cardLayout);
        setContainedBinding(this.fastagLayout);
        setContainedBinding(this.addFastagLayout);
        setContainedBinding(this.emptyLayout);
        // Clears the root tag that mapBindings read, then setRootTag stores this binding on the
        // root so it can be looked up from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this layout sets. The includes are invalidated after it, and
            // one requestRebind covers them all.
            mDirtyFlags = 0x1L;
        }
        errorLayout.invalidateAll();
        cardLayout.invalidateAll();
        fastagLayout.invalidateAll();
        addFastagLayout.invalidateAll();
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
        if (errorLayout.hasPendingBindings()) {
            return true;
        }
        if (cardLayout.hasPendingBindings()) {
            return true;
        }
        if (fastagLayout.hasPendingBindings()) {
            return true;
        }
        if (addFastagLayout.hasPendingBindings()) {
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
        // Running the children after clearing the own flag lets one executePendingBindings refresh
        // all five includes in the same pass.
        executeBindingsOn(errorLayout);
        executeBindingsOn(cardLayout);
        executeBindingsOn(fastagLayout);
        executeBindingsOn(addFastagLayout);
        executeBindingsOn(emptyLayout);
    }
}

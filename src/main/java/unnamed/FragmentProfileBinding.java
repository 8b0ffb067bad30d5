/*
 * Binds the profile layout, exposing the scroll view, the menu list and two included bindings: the
 * header from view_profile and the progress view from view_home_progress. Each of invalidateAll,
 * hasPendingBindings and executeBindings handles this binding's own dirty flag and then passes on
 * to both children, header first.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_profile layout: the profile header and the profile menu list in a scroll view, and the loading view.
 */
public class FragmentProfileBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0) and under the view tagged binding_5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
                new String[]{"view_home_progress"},
                new int[]{2},
                new int[]{R.layout.view_home_progress});
        // For each parent slot, the include table lists the include tags, the slots their bindings
        // land in and their layouts. view_profile's binding lands in slot 1 and becomes
        // headerLayout, while slot 5 is only its parent and is kept in no field.
        sIncludes.setIncludes(5,
                new String[]{"view_profile"},
                new int[]{1},
                new int[]{R.layout.view_profile});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll_view, 3);
        sViewsWithIds.put(R.id.menu_list, 4);
    }

    public final NestedScrollView scrollView;

    public final CrescentLayoutBinding headerLayout;

    public final RecyclerView menuList;

    public final ViewHomeProgressBinding progressLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.scrollView = (NestedScrollView) bindings[3];
        this.headerLayout = (CrescentLayoutBinding) bindings[1];
        this.menuList = (RecyclerView) bindings[4];
        this.progressLayout = (ViewHomeProgressBinding) bindings[2];
        // Both children are registered before invalidateAll, which calls invalidateAll on each of
        // them and so needs both fields set.
        setContainedBinding(this.headerLayout);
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
        headerLayout.invalidateAll();
        progressLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        // Returns true as soon as any of the three has pending work, and false only when this
        // binding and both children are clean.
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
        // Children run header first, then progress; this binding itself binds nothing.
        executeBindingsOn(headerLayout);
        executeBindingsOn(progressLayout);
    }
}

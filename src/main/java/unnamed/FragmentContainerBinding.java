/*
 * Data binding for a layout with a LinearLayout root, an included "view_base_toolbar" layout and a
 * fragment container. The static tables tell mapBindings where views land: slot 0 is the root,
 * slot 1 the toolbar binding, slot 2 the view with id fragment_container. The constructor hands
 * slots 1 and 2 to the superclass, marks everything dirty and requests a rebind. mDirtyFlags is
 * read and written under this lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.rensanor.ostabase.R;

public class FragmentContainerBinding extends BaseDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout layoutRoot;
    /**
     * Starts as -1, all bits set; the constructor's invalidateAll sets 0x2, and executeBindings
     * resets it to 0.
     */
    private long mDirtyFlags = -1;

    static {
        // The size 3 matches the count given to mapBindings, covering slots 0 to 2.
        sIncludes =
                new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(
                0
                ,new String[] {"view_base_toolbar"}
                ,new int[] {1}
                ,new int[] {R.layout.view_base_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_container, 2);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Its own flags are cleared first; the included toolbar is then bound.
        ViewDataBinding.executeBindingsOn(mContainedBinding);
    }
    public FragmentContainerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (FragmentContainerView) bindings[2]
                , (InnerBinding) bindings[1]
        );
        setContainedBinding(mContainedBinding);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending toolbar work also counts, so the result is true if either level is dirty.
        if (mContainedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings report true until executeBindings runs.
            mDirtyFlags = 0x2L;
        }
        mContainedBinding.invalidateAll();
        requestRebind();
    }
}

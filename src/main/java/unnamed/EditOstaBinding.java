/*
 * Binds the activity_edit_osta layout, which has no bound expressions of its own and only wraps
 * two included layouts, a toolbar and an edit form. The constructor maps the view tree into a
 * three-slot array, keeps the two child bindings, registers them as contained and marks everything
 * dirty. After that, invalidateAll, hasPendingBindings and executeBindings each act on this
 * binding's flag first and then pass the call to both children. The parent therefore counts as
 * pending while either child is.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the activity_edit_osta layout: the toolbar and the edit form.
 */
public class EditOstaBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Indexes 1 and 2 are the slots the included bindings land in within the mapped array, and
        // they match the casts in the constructor.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar", "fragment_edit_osta"},
                new int[]{1, 2},
                new int[]{R.layout.view_base_toolbar, R.layout.fragment_edit_osta});
        sViewsWithIds = new SparseIntArray();
    }

    public final InnerBinding toolbar;

    public final FragmentEditOstaBinding content;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public EditOstaBinding(DataBindingComponent bindingComponent, View root) {
        // The count 3 sizes the mapped array: slot 0 is the root, 1 the toolbar and 2 the form.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private EditOstaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (InnerBinding) bindings[1];
        this.content = (FragmentEditOstaBinding) bindings[2];
        // Registering the children as contained links them to this binding, so its rebind and
        // lifecycle handling reach them.
        setContainedBinding(this.toolbar);
        setContainedBinding(this.content);
        // Clears the layout tag that mapBindings read, then stores this binding on the root so it
        // can be looked up from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        toolbar.invalidateAll();
        content.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (content.hasPendingBindings()) {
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
        executeBindingsOn(content);
    }
}

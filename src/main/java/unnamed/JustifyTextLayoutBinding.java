/*
 * Data binding for a layout rooted in a NestedScrollView. The root holds four JustifyTextView and
 * four AppCompatTextView children, located by mapBindings over nine slots. Because it binds no
 * variables, executeBindings only clears dirtyFlags. invalidateAll sets a flag and requests a
 * rebind, and hasPendingBindings reports any flag not yet cleared.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.JustifyTextView;

public class JustifyTextLayoutBinding extends ItemsDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private final NestedScrollView rootView;
    /**
     * Starts at -1, with all bits set, so a new binding reports pending bindings until
     * executeBindings first runs.
     */
    private long dirtyFlags = -1;

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is marked before requestRebind() runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }


    public JustifyTextLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root at index 0 plus the eight views placed by viewIdMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }

    private JustifyTextLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Even indexes 2 to 8 are cast to JustifyTextView and odd indexes 1 to 7 to
        // AppCompatTextView, matching the slots in viewIdMap.
        super(bindingComponent, root, 0
                , (JustifyTextView) bindings[2]
                , (JustifyTextView) bindings[4]
                , (JustifyTextView) bindings[6]
                , (JustifyTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
        );
        this.rootView = (NestedScrollView) bindings[0];
        // Clears the root's tag after mapping, then setRootTag ties the root view to this binding.
        this.rootView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so a first pass is scheduled.
        invalidateAll();
    }

    static {
        // Each id maps to the bindings index that the private constructor casts.
        viewIdMap.put(R.id.i, 1);
        viewIdMap.put(R.id.e, 2);
        viewIdMap.put(R.id.j, 3);
        viewIdMap.put(R.id.f, 4);
        viewIdMap.put(R.id.k, 5);
        viewIdMap.put(R.id.g, 6);
        viewIdMap.put(R.id.l, 7);
        viewIdMap.put(R.id.h, 8);
    }
}

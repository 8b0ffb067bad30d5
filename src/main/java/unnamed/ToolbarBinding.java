/*
 * Binds a toolbar layout of four views with no bound expressions. mapBindings fills the slots, and
 * the private constructor hands the root Toolbar and its three id'd views to the base class. The
 * dirty flag only records whether executeBindings has run since the last invalidateAll.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

public class ToolbarBinding extends ToolbarBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // These three ids fill slots 1 to 3; slot 0 is the root Toolbar.
        sparseIntArray.put(R.id.p0,
                1);
        sparseIntArray.put(R.id.ra,
                2);
        sparseIntArray.put(R.id.s0,
                3);
    }

    public ToolbarBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, sIncludes,
                sViewsWithIds));
    }

    // Clears the dirty flags; this layout has no bound expressions.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    // Pending while any dirty flag is set.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks everything dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private ToolbarBinding(DataBindingComponent component, View view,
            Object[] bindings) {
        super(component, view, 0,
                (ImageButton) bindings[1],
                (ImageButton) bindings[3],
                (Toolbar) bindings[0],
                (ImageView) bindings[2]);
        // Clears the root's tag left over from mapping; setRootTag then stores this binding on the
        // view so it can be looked up from it.
        this.toolbar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}

/*
 * Binds the floating action menu layout: a root RelativeLayout, one FloatingActionMenu and two
 * FloatingActionButtons, found through a fixed id-to-slot table. There are no variables or
 * observed fields, so a rebind only clears the dirty flag. invalidateAll sets that flag and
 * executeBindings clears it, both under the same monitor.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

public class FabMenuBinding2 extends FabMenuBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.c4, 1);
        sViewsWithIds.put(R.id.A0, 2);
        // mapBindings is sized 4 to hold these three slots plus slot 0 for the root.
        sViewsWithIds.put(R.id.S0, 3);
    }

    private final android.widget.RelativeLayout root;

    public FabMenuBinding2(DataBindingComponent DataBindingComponent, View root) {
        this(DataBindingComponent, root, mapBindings(DataBindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FabMenuBinding2(DataBindingComponent DataBindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's parameter order, not slot order: the
        // buttons sit in slots 2 and 3 and the menu in slot 1. If a slot held a different view
        // type, its cast would fail at construction.
        super(DataBindingComponent, root, 0
                , (com.rensanor.ostabase.home.views.fab.FloatingActionButton) bindings[2]
                , (com.rensanor.ostabase.home.views.fab.FloatingActionButton) bindings[3]
                , (com.rensanor.ostabase.home.views.fab.FloatingActionMenu) bindings[1]
                );
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is reported as set, though nothing is kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Binds the animation layout: a root RelativeLayout and two child views, an AnimationView and a
 * text view, are found through a fixed id-to-slot table and handed to the parent binding. There
 * are no variables and no observed fields, so the dirty flag is the only state: invalidateAll sets
 * it and asks for a rebind, and executeBindings just clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

public class AnimationBinding2 extends AnimationBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must stay below the count of 3 given to mapBindings, because slot 0 holds
        // the root layout.
        sViewsWithIds.put(R.id.j4, 1);
        sViewsWithIds.put(R.id.O6, 2);
    }

    private final android.widget.RelativeLayout root;

    public AnimationBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private AnimationBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.rensanor.ostabase.base.views.AnimationView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                );
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        // setRootTag attaches this binding to the root view. invalidateAll runs last so that the
        // first rebind waits until every view field is set.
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
        // Any variable id is reported as accepted, although nothing is stored.
        return true;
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

/*
 * Binds a checkable-item layout by looking its views up once and handing them to the
 * CheckableItemBinding parent. The public constructor maps the root into a five-slot array. The
 * private constructor casts each slot to its view type and then marks the binding dirty, so a
 * rebind is scheduled. executeBindings only clears that flag, because this binding has no
 * variables to bind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.CircleCheckBox;

public class CircleCheckBoxBinding extends CheckableItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout view IDs to slots 1 to 4 of the array that mapBindings fills; slot 0 is the
     * root, which is passed on as the RelativeLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.S8, 1);
        sViewsWithIds.put(R.id.E9, 2);
        sViewsWithIds.put(R.id.D9, 3);
        sViewsWithIds.put(R.id.F6, 4);
    }

    /**
     * Starts as all ones so the binding counts as dirty; executeBindings() clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public CircleCheckBoxBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Pending work is marked with the single bit 0x1 before requestRebind() runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    private CircleCheckBoxBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast indices must match sViewsWithIds: for example, R.id.S8 fills slot 1, which is
        // cast to CircleCheckBox.
        super(bindingComponent, root, 0
                , (View) bindings[4]
                , (CircleCheckBox) bindings[1]
                , (RelativeLayout) bindings[0]
                , (AppCompatTextView) bindings[3]
                , (AppCompatTextView) bindings[2]
        );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

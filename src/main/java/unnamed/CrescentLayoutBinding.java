/*
 * Data-binding class for a layout with a LinearLayout root and seven id-tagged child views, which
 * it locates once and passes to its base class. It has no variables or expressions, so its dirty
 * flag only records whether a rebind was requested, and executeBindings just clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.home.views.crescent.CrescentContainer;

public class CrescentLayoutBinding extends CrescentLayoutBindingBase {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views
    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    static {
        // Each id maps to its slot in the bindings array; slot 0 is the root, so these run from 1
        // to 7 and the array needs 8 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.C1, 1);
        sViewsWithIds.put(R.id.K1, 2);
        sViewsWithIds.put(R.id.F8, 3);
        sViewsWithIds.put(R.id.I8, 4);
        sViewsWithIds.put(R.id.H8, 5);
        sViewsWithIds.put(R.id.K8, 6);
        sViewsWithIds.put(R.id.J8, 7);
    }

    public CrescentLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CrescentLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1], (CrescentContainer) bindings[2], (AppCompatTextView) bindings[3]
                , (ImageView) bindings[5], (RelativeLayout) bindings[4], (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[6]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view, now that the view is held
        // directly.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is used here; setting it marks the binding as pending until
            // executeBindings resets it to zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Data-binding class for a layout whose RelativeLayout root contains a LinearLayout holding an
 * included proceed layout, plus a recycler view, a title text and an icon image. The included
 * binding is registered as a child, so invalidation, the pending-work check and execution reach
 * it, while this class's own dirty flag only marks a requested rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

public class RecyclerLayoutBinding extends RecyclerLayoutBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final LinearLayout contentLayout;

    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The include's parent is slot 1, the inner LinearLayout, not the root; its binding takes
        // slot 2.
        sIncludes.setIncludes(
                1,
                new String[]{"view_proceed"},
                new int[]{2},
                new int[]{R.layout.view_proceed});
        // Tagged views take slots 3 to 5, which with the root, inner layout and include makes six
        // slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.icon_image, 5);
    }

    public RecyclerLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private RecyclerLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (RecyclerView) bindings[3], (IncludedHeaderBinding) bindings[2], (AppCompatTextView) bindings[4]
                , (AppCompatImageView) bindings[5]);
        setContainedBinding(proceedBinding);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        // The inner layout is also located by mapBindings, so its tag is cleared the same way as
        // the root's.
        this.contentLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        proceedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding makes this binding report pending as well.
        if (proceedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Executes the child only after this binding's own flags are cleared.
        ViewDataBinding.executeBindingsOn(proceedBinding);
    }
}

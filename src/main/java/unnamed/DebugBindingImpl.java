/*
 * Data-binding class for a three-slot layout: slot 0 is the root RelativeLayout, slot 1 the
 * included view_proceed binding and slot 2 the RecyclerView, filled by mapBindings and cast in the
 * private constructor. Its own dirty flag only marks a pending rebind; invalidateAll and
 * executeBindings pass the work on to proceedBinding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

public class DebugBindingImpl extends DebugBinding {
@Nullable
private static final ViewDataBinding.IncludedLayouts INCLUDES;
@Nullable
private static final SparseIntArray VIEW_IDS;
static {
    // The 3 here and in mapBindings must equal the highest slot index plus one.
    INCLUDES = new ViewDataBinding.IncludedLayouts(3);
    INCLUDES.setIncludes(0, new String[]{"view_proceed"},
            new int[]{1}, new int[]{R.layout.view_proceed});
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.recycler_view, 2);
}
// dirty flags
private long mDirtyFlags = -1L;
// views
@NonNull
private final RelativeLayout rootLayout;
    public DebugBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
}
private DebugBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
            , (RecyclerView) bindings[2]
            , (IncludedHeaderBinding) bindings[1]
            );
    setContainedBinding(proceedBinding);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
}

@Override
public boolean hasPendingBindings() {
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // A pending rebind in proceedBinding alone also reports true.
    if (proceedBinding.hasPendingBindings()) {
        return true;
    }
    return false;
}

@Override
public void invalidateAll() {
    synchronized (this) {
        // Any nonzero value, the initial -1 or this 0x2, keeps hasPendingBindings true until
        // executeBindings resets it.
        mDirtyFlags = 0x2L;
    }
    proceedBinding.invalidateAll();
    requestRebind();
}


@Override
protected void executeBindings() {
    synchronized (this) {
        mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(proceedBinding);
}
}

/*
 * Binds the activity_login view tree: an included view_base_toolbar with its own InnerBinding,
 * plus the progress layout, progress bar and AnimationView. The parent binding forwards each
 * lifecycle step to the toolbar. invalidateAll marks both bindings dirty, and hasPendingBindings
 * reports true if either is dirty. executeBindings clears its own flag, then runs the toolbar's
 * bindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.AnimationView;

/**
 * Binding for the activity_login layout of the onboarding screen: toolbar, navigation host and the progress views.
 */
public class ActivityOnBoardingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The view_base_toolbar include takes slot 1, so bindings[1] holds its InnerBinding rather
        // than a View.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar"},
                new int[]{1},
                new int[]{R.layout.view_base_toolbar});
        sViewsWithIds = new SparseIntArray();
        // Plain views follow the include at slots 2 to 4. With the root and the include, the array
        // needs 5 slots.
        sViewsWithIds.put(R.id.progress_layout, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.gif_view, 4);
    }

    public final InnerBinding toolbar;

    public final RelativeLayout progressLayout;

    public final ProgressBar progressBar;

    public final AnimationView gifView;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityOnBoardingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityOnBoardingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbar = (InnerBinding) bindings[1];
        this.progressLayout = (RelativeLayout) bindings[2];
        this.progressBar = (ProgressBar) bindings[3];
        this.gifView = (AnimationView) bindings[4];
        // Makes this binding the toolbar's container, so the toolbar's rebinds go through this
        // binding's executeBindings.
        setContainedBinding(this.toolbar);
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
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked only after this binding's own flag is zero. A dirty toolbar alone still makes
        // the whole screen pending.
        if (toolbar.hasPendingBindings()) {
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
    }
}

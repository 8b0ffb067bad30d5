/*
 * Binds a layout of three views, a root RelativeLayout with a ProgressBar and a WebView, with no
 * bound expressions. mapBindings fills the slots, and the private constructor passes the two child
 * views to the base class while keeping the root itself. The dirty flag only tracks whether
 * executeBindings has run since the last invalidateAll.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

public class WebViewBinding extends WebBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    private final RelativeLayout     rootLayout;

    /**
     * Starts with every bit set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 1 holds the ProgressBar and slot 2 the WebView, matching the casts in the private
        // constructor.
        sparseIntArray.put(R.id.L8,
                1);
        sparseIntArray.put(R.id.lb,
                2);
    }

    public WebViewBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes,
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

    private WebViewBinding(DataBindingComponent component, View view,
            Object[] bindings) {
        super(component, view, 0,
                (ProgressBar) bindings[1],
                (WebView) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag read during mapping before setRootTag stores this binding on the root
        // view.
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}

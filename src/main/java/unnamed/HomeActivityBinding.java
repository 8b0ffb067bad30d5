/*
 * Holds typed references to the five views with ids in the home activity layout, found once in the
 * constructor by mapBindings. The layout has no binding expressions, so the dirty flag only
 * records whether a rebind is pending between invalidateAll and executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.AnimationView;
import com.rensanor.ostabase.base.views.CustomViewPager;
import com.rensanor.ostabase.home.views.CustomPagerTitleStrip;

/**
 * Binding for the activity_home layout: the five-page pager with its title strip, the tab bar, the search bar and the loading animation.
 */
public class HomeActivityBinding extends ViewDataBinding {
    /**
     * This layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array mapBindings returns; slot 0 is the root,
        // which gets no field here. Slots 1 to 5 must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_container, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.title_strip, 3);
        sViewsWithIds.put(R.id.search_layout, 4);
        sViewsWithIds.put(R.id.loading_gif, 5);
    }

    public final LinearLayout tabContainer;

    public final CustomViewPager viewPager;

    public final CustomPagerTitleStrip titleStrip;

    public final FrameLayout searchLayout;

    public final AnimationView loadingGif;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public HomeActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HomeActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable fields this binding watches.
        super(bindingComponent, root, 0);
        this.tabContainer = (LinearLayout) bindings[1];
        this.viewPager = (CustomViewPager) bindings[2];
        this.titleStrip = (CustomPagerTitleStrip) bindings[3];
        this.searchLayout = (FrameLayout) bindings[4];
        this.loadingGif = (AnimationView) bindings[5];
        // The root's tag is cleared before setRootTag stores this binding on it, so the view can
        // be mapped back to its binding.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, which reaches executeBindings and clears
        // the flag again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings has run, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

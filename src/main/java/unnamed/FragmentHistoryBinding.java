/*
 * Holds the views of the fragment_history layout in final fields for the screen to drive; all of
 * them are found in one pass of mapBindings. It also keeps the one included layout, the fab menu
 * in actionLayout, bound along with it. The layout binds no expressions of its own, so each rebind
 * clears the own flag and runs actionLayout's pending bindings in the same pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.home.views.CustomTabLayout;

/**
 * Binding for the fragment_history layout: the period title and its arrows, the chart pager, the status tabs and their pager, and the action menu.
 */
public class FragmentHistoryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Slot 1 is the fab menu included directly under the root. Slots 2 to 9 below are views
        // found by id, so the array has 10 slots, with the root in slot 0.
        sIncludes.setIncludes(0,
                new String[]{"view_fabmenu"},
                new int[]{1},
                new int[]{R.layout.view_fabmenu});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.period_title, 2);
        sViewsWithIds.put(R.id.period_subtitle, 3);
        sViewsWithIds.put(R.id.previous_button, 4);
        sViewsWithIds.put(R.id.next_button, 5);
        sViewsWithIds.put(R.id.chart_container, 6);
        sViewsWithIds.put(R.id.chart_pager, 7);
        sViewsWithIds.put(R.id.tab_layout, 8);
        sViewsWithIds.put(R.id.tab_pager, 9);
    }

    public final AppCompatTextView periodTitle;

    public final AppCompatTextView periodSubtitle;

    public final ImageButton previousButton;

    public final ImageButton nextButton;

    public final FrameLayout chartContainer;

    public final ViewPager chartPager;

    public final CustomTabLayout tabLayout;

    public final ViewPager tabPager;

    public final FabMenuBinding2 actionLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public FragmentHistoryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.periodTitle = (AppCompatTextView) bindings[2];
        this.periodSubtitle = (AppCompatTextView) bindings[3];
        this.previousButton = (ImageButton) bindings[4];
        this.nextButton = (ImageButton) bindings[5];
        this.chartContainer = (FrameLayout) bindings[6];
        this.chartPager = (ViewPager) bindings[7];
        this.tabLayout = (CustomTabLayout) bindings[8];
        this.tabPager = (ViewPager) bindings[9];
        this.actionLayout = (FabMenuBinding2) bindings[1];
        // Contained, so a change inside the fab menu rebinds through this binding rather than on
        // its own.
        setContainedBinding(this.actionLayout);
        // The root tag used by mapBindings is cleared and replaced with a reference to this
        // binding, which lets the binding be looked up from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The fab menu is invalidated with this binding, so the coming rebind refreshes it too.
        actionLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the fab menu counts as pending here too, even when the own flag is
        // clear.
        if (actionLayout.hasPendingBindings()) {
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
        executeBindingsOn(actionLayout);
    }
}

/*
 * Wraps the layout for users who already have cards: mapBindings fills a 5-slot array (root plus
 * four ids), which the private constructor casts into the container, banner, count text, refresh
 * button and RecyclerView. Nothing here sets an adapter or layout manager on the RecyclerView, so
 * it shows no items until the code holding the binding sets them. Rebinding only resets the dirty
 * flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the view_home_fastag_repeat_user layout: the osta cards behind the tags: banner, count, refresh and the card list.
 */
public class ViewHomeFastagRepeatUserBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 4 in field order; slot 0 is kept for the root.
        sViewsWithIds.put(R.id.card_banner, 1);
        sViewsWithIds.put(R.id.card_count_text, 2);
        sViewsWithIds.put(R.id.refresh_button, 3);
        sViewsWithIds.put(R.id.card_recycler_view, 4);
    }

    public final LinearLayout container;

    public final AppCompatImageView cardBanner;

    public final AppCompatTextView cardCountText;

    public final AppCompatButton refreshButton;

    public final RecyclerView cardRecyclerView;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ViewHomeFastagRepeatUserBinding(DataBindingComponent bindingComponent, View root) {
        // 5 = root plus four ids; it must stay above the highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ViewHomeFastagRepeatUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields: no data object drives this layout.
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.cardBanner = (AppCompatImageView) bindings[1];
        this.cardCountText = (AppCompatTextView) bindings[2];
        this.refreshButton = (AppCompatButton) bindings[3];
        // The view under card_recycler_view must be a RecyclerView, or this cast throws while the
        // binding is built.
        this.cardRecyclerView = (RecyclerView) bindings[4];
        root.setTag(null);
        // Stores this binding on the root, after clearing the tag mapBindings used, so the binding
        // can be found from the view.
        setRootTag(root);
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
            // Pending from construction or invalidateAll until executeBindings resets the flag to
            // 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        // Same lock as invalidateAll, so a flag write from another thread is not interleaved with
        // this reset.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

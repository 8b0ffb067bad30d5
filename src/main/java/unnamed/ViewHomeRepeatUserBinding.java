/*
 * Ties the view_home_repeat_user layout's views to typed fields. The base class's mapBindings
 * walks the inflated tree once and fills a five-slot array: the root goes in slot 0 and each id
 * listed in sViewsWithIds goes in its mapped slot. The private constructor then casts each slot
 * into a public field. The layout has no bound expressions, so the dirty flag only records whether
 * a rebind is still due.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the view_home_repeat_user layout: the list of the user's osta cards with their count and the add and refresh buttons.
 */
public class ViewHomeRepeatUserBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each value is a slot in the bindings array. Slots 1 to 4 must match the casts in the
        // constructor and stay below the size 5 passed to mapBindings.
        sViewsWithIds.put(R.id.count_text, 1);
        sViewsWithIds.put(R.id.refresh_button, 2);
        sViewsWithIds.put(R.id.card_list, 3);
        sViewsWithIds.put(R.id.add_button, 4);
    }

    public final LinearLayout container;

    public final AppCompatTextView countText;

    public final ImageButton refreshButton;

    public final RecyclerView cardList;

    public final AppCompatButton addButton;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ViewHomeRepeatUserBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ViewHomeRepeatUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root itself, so container is the same view that getRoot() returns.
        this.container = (LinearLayout) bindings[0];
        this.countText = (AppCompatTextView) bindings[1];
        this.refreshButton = (ImageButton) bindings[2];
        this.cardList = (RecyclerView) bindings[3];
        this.addButton = (AppCompatButton) bindings[4];
        // The root's layout tag was only needed by mapBindings. setRootTag then stores this
        // binding on the root so the binding can be found again from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending. requestRebind asks the base class to schedule
            // executeBindings, which clears the flag again.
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

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // After this reset, hasPendingBindings reports false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}

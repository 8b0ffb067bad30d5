/*
 * Builds the activity_release_fastag_osta binding on DetailFastagOstaBinding, handing the
 * superclass a toolbar InnerBinding and fourteen views in one constructor call. mapBindings fills
 * a 16-slot array: the root at 0, the view_base_toolbar include at 1, and placeholder_view through
 * release_button at 2 to 15. The super call reads those views in that same order. The invalidate,
 * pending and execute steps each handle this binding's dirty flag first, then forward to the
 * toolbar.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the activity_release_fastag_osta layout: a FASTag osta card: balance and amount, expiry, its linked cards, and the top-up, unlink and release actions.
 */
public class ActivityReleaseFastagOstaBinding extends DetailFastagOstaBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The include at slot 1 becomes the first argument after the component, root and 0 in the
        // super call.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar"},
                new int[]{1},
                new int[]{R.layout.view_base_toolbar});
        sViewsWithIds = new SparseIntArray();
        // Each slot here lines up with one cast in the super call: placeholder_view at 2 is the
        // ProgressBar, and release_button at 15 is the last AppCompatButton. Reordering either
        // list alone swaps views between arguments or throws ClassCastException.
        sViewsWithIds.put(R.id.placeholder_view, 2);
        sViewsWithIds.put(R.id.empty_view, 3);
        sViewsWithIds.put(R.id.card_details_layout, 4);
        sViewsWithIds.put(R.id.info_layout, 5);
        sViewsWithIds.put(R.id.balance_text, 6);
        sViewsWithIds.put(R.id.amount_text, 7);
        sViewsWithIds.put(R.id.expiry_label_text, 8);
        sViewsWithIds.put(R.id.expiry_text, 9);
        sViewsWithIds.put(R.id.cards_header, 10);
        sViewsWithIds.put(R.id.cards_recycler, 11);
        sViewsWithIds.put(R.id.actions_layout, 12);
        sViewsWithIds.put(R.id.top_up_button, 13);
        sViewsWithIds.put(R.id.unlink_button, 14);
        sViewsWithIds.put(R.id.release_button, 15);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityReleaseFastagOstaBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ActivityReleaseFastagOstaBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (InnerBinding) bindings[1],
                (ProgressBar) bindings[2],
                (AppCompatTextView) bindings[3],
                (LinearLayout) bindings[4],
                (LinearLayout) bindings[5],
                (AppCompatTextView) bindings[6],
                (AppCompatTextView) bindings[7],
                (AppCompatTextView) bindings[8],
                (AppCompatTextView) bindings[9],
                (AppCompatTextView) bindings[10],
                (RecyclerView) bindings[11],
                (LinearLayout) bindings[12],
                (AppCompatButton) bindings[13],
                (AppCompatButton) bindings[14],
                (AppCompatButton) bindings[15]);
        // toolbar is inherited from DetailFastagOstaBinding, not declared here. invalidateAll and
        // hasPendingBindings below call it directly, so it must not be null by this point.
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
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        // Clears this binding's flag before running the toolbar's bindings, so a flag set again by
        // invalidateAll during that run is kept.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
}

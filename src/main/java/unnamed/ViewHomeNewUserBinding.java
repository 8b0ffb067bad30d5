/*
 * Wraps the no-card layout: mapBindings fills a 3-slot array (root, message text, add button), the
 * private constructor casts each slot into its field, and the root is then tagged with this
 * binding and marked dirty. Nothing is bound from data, so the message and the button's action
 * come from the code holding the fields.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the view_home_new_user layout: shown when the user has no osta card yet.
 */
public class ViewHomeNewUserBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Other layouts here use the same message_text and add_button ids; mapBindings only walks
        // this root's own tree, so the shared names do not clash.
        sViewsWithIds.put(R.id.message_text, 1);
        sViewsWithIds.put(R.id.add_button, 2);
    }

    public final LinearLayout container;

    public final AppCompatTextView messageText;

    public final AppCompatButton addButton;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ViewHomeNewUserBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root plus two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ViewHomeNewUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, which is why the ids above start at 1.
        this.container = (LinearLayout) bindings[0];
        this.messageText = (AppCompatTextView) bindings[1];
        this.addButton = (AppCompatButton) bindings[2];
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings is true until
        // executeBindings runs.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        // Resets every dirty bit at once, since one flag covers the whole layout.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

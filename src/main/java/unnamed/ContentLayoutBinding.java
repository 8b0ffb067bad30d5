/*
 * Binds a card layout's views for data binding. The static table maps five view ids to slots 1 to
 * 5, with slot 0 holding the RelativeLayout root, and the constructor passes the typed views to
 * the base class. No variables are bound, so executeBindings only resets the dirty flag that
 * invalidateAll sets.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

public class ContentLayoutBinding extends ViewDataBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.card_layout, 1);
        sViewsWithIds.put(R.id.status_text, 2);
        sViewsWithIds.put(R.id.date_text, 3);
        sViewsWithIds.put(R.id.osta_amount_text, 4);
        sViewsWithIds.put(R.id.card_number_text, 5);
    }

    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1L;

    public ContentLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five ids above; no layouts are included.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ContentLayoutBinding(DataBindingComponent bindingComponent, View root, Object bindings[]) {
        // The views are passed in slot order 1, 5, 3, 4, 2, which differs from the table's order;
        // the casts fail if the layout's view types differ.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1],
                (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[4],
                (AppCompatTextView) bindings[2]);

        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, because the constructor ends
            // by calling invalidateAll.
            return mDirtyFlags != 0;
        }
    }
}

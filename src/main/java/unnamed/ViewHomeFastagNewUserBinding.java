/*
 * Wraps the new-user banner layout: the public constructor has mapBindings fill a 4-slot array
 * (root in slot 0, then three ids) and the private constructor casts each slot into its field. The
 * root is then tagged with this binding and marked dirty. The scheduled rebind only clears the
 * flag, so the button's click handling and any text come from the code holding the fields.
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

import com.rensanor.ostabase.R;

/**
 * Binding for the view_home_fastag_new_user layout: the add-FASTag banner with its button and hint (the page without tags).
 */
public class ViewHomeFastagNewUserBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 follow the order of the fields; slot 0 stays free for the root.
        sViewsWithIds.put(R.id.add_fastag_banner, 1);
        sViewsWithIds.put(R.id.add_fastag_text, 2);
        sViewsWithIds.put(R.id.add_fastag_button, 3);
    }

    public final LinearLayout container;

    public final AppCompatImageView addFastagBanner;

    public final AppCompatTextView addFastagText;

    public final AppCompatButton addFastagButton;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ViewHomeFastagNewUserBinding(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewHomeFastagNewUserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields: nothing in the layout listens to data.
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.addFastagBanner = (AppCompatImageView) bindings[1];
        this.addFastagText = (AppCompatTextView) bindings[2];
        // The view under add_fastag_button must be an AppCompatButton or this cast throws.
        this.addFastagButton = (AppCompatButton) bindings[3];
        root.setTag(null);
        setRootTag(root);
        // Leaves the binding pending: mDirtyFlags is 1 until executeBindings runs.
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
        // Cleared under the same lock that invalidateAll and hasPendingBindings take, so the flag
        // is read and written by one thread at a time.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

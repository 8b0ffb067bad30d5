/*
 * Holds typed references to the views of a home list row, found once by mapBindings. The root
 * container is slot 0, and the icon, badge, title, description and divider take slots 1 to 5.
 * HomeFeatureAdapter creates rows through inflate. The layout has no binding expressions, so the
 * dirty flag only tracks whether a rebind is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the home_list_item layout: a home feature or profile menu row with its icon, title, description, badge and divider.
 */
public class HomeItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the casts in the private constructor.
        sViewsWithIds.put(R.id.icon_image, 1);
        sViewsWithIds.put(R.id.badge_text, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.desc_text, 4);
        sViewsWithIds.put(R.id.divider, 5);
    }

    public final RelativeLayout itemContainer;

    public final ImageView iconImage;

    public final AppCompatTextView badgeText;

    public final AppCompatTextView titleText;

    public final AppCompatTextView descText;

    public final View divider;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public HomeItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus five views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HomeItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root is kept as itemContainer, from slot 0.
        this.itemContainer = (RelativeLayout) bindings[0];
        this.iconImage = (ImageView) bindings[1];
        this.badgeText = (AppCompatTextView) bindings[2];
        this.titleText = (AppCompatTextView) bindings[3];
        this.descText = (AppCompatTextView) bindings[4];
        this.divider = (View) bindings[5];
        // The root's tag is cleared before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static HomeItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // DataBindingUtil inflates home_list_item and returns the binding made for it; pass
        // attachToParent false when the parent is a RecyclerView.
        return DataBindingUtil.inflate(inflater, R.layout.home_list_item, parent, attachToParent);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Asks for a rebind, which runs executeBindings and clears the flag just set.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until the first executeBindings, and again after each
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

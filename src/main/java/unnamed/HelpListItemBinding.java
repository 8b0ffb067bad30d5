/*
 * Holds the title text and arrow image of one help row. mapBindings fills a three-slot array
 * (root, title, arrow), and the constructor keeps slots 1 and 2 as public fields. inflate is how
 * an adapter creates a row, and the dirty bit set by invalidateAll and cleared by executeBindings
 * is guarded by the binding's lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the help_list_item layout: one row of a help list with its title and arrow.
 */
public class HelpListItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 1);
        sViewsWithIds.put(R.id.arrow_image, 2);
    }

    public final AppCompatTextView titleText;

    public final ImageView arrowImage;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public HelpListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private HelpListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleText = (AppCompatTextView) bindings[1];
        // The slot holds the view with id arrow_image, which must be an ImageView in the layout or
        // this cast fails.
        this.arrowImage = (ImageView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static HelpListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the binding for the inflated help_list_item view; with attachToParent false, the
        // caller attaches the view.
        return DataBindingUtil.inflate(inflater, R.layout.help_list_item, parent, attachToParent);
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
        // Uses the same lock as invalidateAll and executeBindings, so the flag is read
        // consistently across threads.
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
            mDirtyFlags = 0;
        }
    }
}

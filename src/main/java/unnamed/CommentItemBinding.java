/*
 * Data binding for one chargeback comment row: role, date, comment text and an action button. The
 * static inflate goes through DataBindingUtil with the chargeback_comments_list layout. The public
 * constructor has mapBindings fill a five-slot array by the registered ids. The private
 * constructor casts slots 1 to 4 into the fields and tags the root. The layout binds no
 * expressions, so the dirty flag only records whether a rebind is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the chargeback_comments_list layout: a chargeback comment: who wrote it, when, the text and the take-action button.
 */
public class CommentItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.role_text, 1);
        sViewsWithIds.put(R.id.date_text, 2);
        sViewsWithIds.put(R.id.comment_text, 3);
        // Each id's number is its slot in the mapBindings array. The private constructor casts
        // slots 1 to 4 to fixed view types, so changing an id's slot or view type needs the
        // matching cast changed too.
        sViewsWithIds.put(R.id.action_button, 4);
    }

    public final AppCompatTextView roleText;

    public final AppCompatTextView dateText;

    public final AppCompatTextView commentText;

    public final Button actionButton;

    public static CommentItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.chargeback_comments_list, parent, attachToParent);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public CommentItemBinding(DataBindingComponent bindingComponent, View root) {
        // The length 5 covers slots 0 to 4; slot 0 is not kept in a field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CommentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.roleText = (AppCompatTextView) bindings[1];
        this.dateText = (AppCompatTextView) bindings[2];
        this.commentText = (AppCompatTextView) bindings[3];
        this.actionButton = (Button) bindings[4];
        // Clearing the root's tag before setRootTag lets data binding store this binding on the
        // root view, so the binding can later be found from that view.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding pending and requests a rebind; executeBindings then only clears the
        // flag.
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

/*
 * Holds typed references to one row of the operator list: the root container and its two text
 * views. inflate goes through DataBindingUtil, which creates the binding for the
 * operator_list_item layout. The constructor then maps the views into a three-slot array, casts
 * each slot into its field and marks the binding dirty for its first rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the operator_list_item layout: one biller (operator) of the picker.
 */
public class OperatorListItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.biller_name, 1);
        sViewsWithIds.put(R.id.coverage_text, 2);
    }

    public final LinearLayout container;

    public final AppCompatTextView billerName;

    public final AppCompatTextView coverageText;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public OperatorListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root in slot 0, and the two ids mapped to slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private OperatorListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root view is the LinearLayout itself, so this cast fails if the layout's root is
        // another type.
        this.container = (LinearLayout) bindings[0];
        this.billerName = (AppCompatTextView) bindings[1];
        this.coverageText = (AppCompatTextView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The return type is taken from the caller's expected type. parent supplies the layout params,
     * and attachToParent decides whether the row is added to it at once.
     */
    public static OperatorListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.operator_list_item, parent, attachToParent);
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

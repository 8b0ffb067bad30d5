/*
 * Binds the statement screen layout to FastagStatementBinding. A 7-slot array holds the toolbar
 * include in slot 1 and five views by ID. The view at slot 2 is wrapped in a new
 * StatementExportBinding, and both it and the toolbar are registered as children. From then on
 * invalidateAll, hasPendingBindings and executeBindings reach this binding's flag and both
 * children, in the order toolbar then export row.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the activity_fastag_statement layout: the FASTag statement: toolbar, export row, the transaction list or its empty text, back and retry.
 */
public class ActivityFastagStatementBinding extends FastagStatementBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The toolbar include is found under the root and stored in slot 1. The ID slots that
        // follow run from 2 to 6, so the array size is 7.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar"},
                new int[]{1},
                new int[]{R.layout.view_base_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.export_header, 2);
        sViewsWithIds.put(R.id.empty_text, 3);
        sViewsWithIds.put(R.id.transaction_list, 4);
        sViewsWithIds.put(R.id.back_button, 5);
        sViewsWithIds.put(R.id.retry_button, 6);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityFastagStatementBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityFastagStatementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The export row is not cast: the view at slot 2 is wrapped in a new binding. The other
        // slots are cast to the types the superclass expects.
        super(bindingComponent, root, 0,
                (InnerBinding) bindings[1],
                new StatementExportBinding(bindingComponent, (View) bindings[2]),
                (AppCompatTextView) bindings[3],
                (RecyclerView) bindings[4],
                (AppCompatButton) bindings[5],
                (AppCompatButton) bindings[6]);
        setContainedBinding(this.toolbar);
        // Unlike the footer in the chargeback screen, this wrapped binding is registered. It is
        // therefore invalidated, checked and executed with the screen.
        setContainedBinding(this.exportHeader);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Both children are marked dirty so a full invalidation redraws the toolbar and the export
        // row.
        toolbar.invalidateAll();
        exportHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks the children in order after this binding's flag. The first dirty one gives true.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (exportHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The toolbar runs before the export row. This binding's own flag was already cleared
        // above, so an invalidation during their pass stays recorded.
        executeBindingsOn(toolbar);
        executeBindingsOn(exportHeader);
    }
}

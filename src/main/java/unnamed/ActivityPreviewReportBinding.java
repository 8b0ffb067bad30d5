/*
 * Binds the activity_txn_report view tree, whose single include, view_dialog, becomes the
 * ViewDialogBinding in errorLayout. The mapped array has 8 slots: the root at 0, the include at 1,
 * and six views at 2 to 7. The private constructor casts those views into public fields. Each
 * invalidate, pending check and execute on this binding also reaches errorLayout, and the dirty
 * flag is guarded by the binding's lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the activity_txn_report layout: the report period, the list of transactions, the loading and error views and the apply and export buttons.
 */
public class ActivityPreviewReportBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include takes slot 1, ahead of every plain view, which is why the id table below
        // starts at 2.
        sIncludes.setIncludes(0,
                new String[]{"view_dialog"},
                new int[]{1},
                new int[]{R.layout.view_dialog});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_button, 2);
        sViewsWithIds.put(R.id.date_range_text, 3);
        sViewsWithIds.put(R.id.loading_view, 4);
        sViewsWithIds.put(R.id.report_list, 5);
        sViewsWithIds.put(R.id.apply_button, 6);
        sViewsWithIds.put(R.id.export_button, 7);
    }

    public final ImageButton backButton;

    public final AppCompatTextView dateRangeText;

    public final ProgressBar loadingView;

    public final ViewDialogBinding errorLayout;

    public final RecyclerView reportList;

    public final AppCompatButton applyButton;

    public final AppCompatButton exportButton;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityPreviewReportBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityPreviewReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Fields are assigned by slot, not by order of declaration: errorLayout comes from slot 1,
        // though it is declared after loadingView at slot 4.
        this.backButton = (ImageButton) bindings[2];
        this.dateRangeText = (AppCompatTextView) bindings[3];
        this.loadingView = (ProgressBar) bindings[4];
        this.errorLayout = (ViewDialogBinding) bindings[1];
        this.reportList = (RecyclerView) bindings[5];
        this.applyButton = (AppCompatButton) bindings[6];
        this.exportButton = (AppCompatButton) bindings[7];
        // Links errorLayout to this binding as its container. invalidateAll, hasPendingBindings
        // and executeBindings below also forward to it directly.
        setContainedBinding(this.errorLayout);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidating the child before requestRebind means the next pass finds both this binding
        // and errorLayout dirty.
        errorLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding's own flag is zero. The result is true if errorLayout
        // still has anything to bind.
        if (errorLayout.hasPendingBindings()) {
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
        executeBindingsOn(errorLayout);
    }
}

/*
 * Binds the activity_report view tree directly to ViewDataBinding and exposes each of its nine
 * identified views as a public final field. The public constructor has mapBindings fill a 10-slot
 * array. The private constructor casts slots 1 to 9 into the fields, then tags the root and calls
 * invalidateAll. Pending state is one dirty flag, read and written under the binding's lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.CollectionPicker;

/**
 * Binding for the activity_report layout: the report period picker, the from and to dates and the generate button.
 */
public class ActivityGenerateReportBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are the indexes the private constructor reads: back_button at slot 1
        // becomes backButton through bindings[1]. Changing a number here without changing the
        // matching cast puts the wrong view in that field or throws ClassCastException.
        sViewsWithIds.put(R.id.back_button, 1);
        sViewsWithIds.put(R.id.filter_picker, 2);
        sViewsWithIds.put(R.id.from_date_label, 3);
        sViewsWithIds.put(R.id.from_date_text, 4);
        sViewsWithIds.put(R.id.from_date_button, 5);
        sViewsWithIds.put(R.id.to_date_label, 6);
        sViewsWithIds.put(R.id.to_date_text, 7);
        sViewsWithIds.put(R.id.to_date_button, 8);
        sViewsWithIds.put(R.id.generate_report_button, 9);
    }

    public final ImageButton backButton;

    public final CollectionPicker filterPicker;

    public final AppCompatTextView fromDateLabel;

    public final AppCompatTextView fromDateText;

    public final ImageButton fromDateButton;

    public final AppCompatTextView toDateLabel;

    public final AppCompatTextView toDateText;

    public final ImageButton toDateButton;

    public final AppCompatButton generateReportButton;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityGenerateReportBinding(DataBindingComponent bindingComponent, View root) {
        // 10 slots: index 0 for the root and 1 to 9 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityGenerateReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means this binding tracks no observable fields or variables.
        super(bindingComponent, root, 0);
        this.backButton = (ImageButton) bindings[1];
        this.filterPicker = (CollectionPicker) bindings[2];
        this.fromDateLabel = (AppCompatTextView) bindings[3];
        this.fromDateText = (AppCompatTextView) bindings[4];
        this.fromDateButton = (ImageButton) bindings[5];
        this.toDateLabel = (AppCompatTextView) bindings[6];
        this.toDateText = (AppCompatTextView) bindings[7];
        this.toDateButton = (ImageButton) bindings[8];
        this.generateReportButton = (AppCompatButton) bindings[9];
        // Clears the root's tag, then setRootTag attaches this binding to the root view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write from racing a concurrent hasPendingBindings or
        // executeBindings. requestRebind runs after the lock is released.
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

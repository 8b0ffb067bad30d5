/*
 * Maps the inflated support layout to typed fields: the static tables tell mapBindings which view
 * goes in which slot of a ten-entry array, and the private constructor casts each slot to its
 * field. The binding has no variables of its own, so its only state is a dirty flag.
 * invalidateAll, hasPendingBindings and executeBindings also pass on to the included submit
 * layout, which keeps the two in step.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_support layout: the complaint categories, the chosen category, the complaint text and the submit button.
 */
public class SupportBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // Slot 1 gets the included view_proceed binding; the array size of 10 covers the root at
        // 0, this include at 1 and the eight id'd views at 2 to 9.
        sIncludes.setIncludes(0,
                new String[]{"view_proceed"},
                new int[]{1},
                new int[]{R.layout.view_proceed});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.category_group, 2);
        sViewsWithIds.put(R.id.first_option, 3);
        sViewsWithIds.put(R.id.second_option, 4);
        sViewsWithIds.put(R.id.third_option, 5);
        sViewsWithIds.put(R.id.fourth_option, 6);
        sViewsWithIds.put(R.id.fifth_option, 7);
        sViewsWithIds.put(R.id.category_text, 8);
        sViewsWithIds.put(R.id.complaint_input, 9);
    }

    public final RadioGroup categoryGroup;

    public final RadioButton firstOption;

    public final RadioButton secondOption;

    public final RadioButton thirdOption;

    public final RadioButton fourthOption;

    public final RadioButton fifthOption;

    public final AppCompatTextView categoryText;

    public final AppCompatEditText complaintInput;

    public final IncludedHeaderBinding submitLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public SupportBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills the array by the slot numbers in the two
        // tables, so every cast below depends on those numbers.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private SupportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: no observable variables are tracked, so no change listeners are
        // registered.
        super(bindingComponent, root, 0);
        this.categoryGroup = (RadioGroup) bindings[2];
        this.firstOption = (RadioButton) bindings[3];
        this.secondOption = (RadioButton) bindings[4];
        this.thirdOption = (RadioButton) bindings[5];
        this.fourthOption = (RadioButton) bindings[6];
        this.fifthOption = (RadioButton) bindings[7];
        this.categoryText = (AppCompatTextView) bindings[8];
        this.complaintInput = (AppCompatEditText) bindings[9];
        this.submitLayout = (IncludedHeaderBinding) bindings[1];
        // Makes this binding the include's container, so rebind requests from the include go
        // through this binding.
        setContainedBinding(this.submitLayout);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending. The constructor ends with this call, so the
            // first frame runs executeBindings for this layout and the include.
            mDirtyFlags = 0x1L;
        }
        submitLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (submitLayout.hasPendingBindings()) {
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
        executeBindingsOn(submitLayout);
    }
}

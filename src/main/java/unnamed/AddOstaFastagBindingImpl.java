/*
 * Data-binding class for a layout of 14 tagged views. The static tables send the included
 * view_proceed layout to slot 1 and twelve view ids to slots 2 to 13, mapBindings fills an array
 * of that size, and the private constructor casts each slot for the superclass. mDirtyFlags only
 * records whether a rebind is pending, and each rebind is passed on to the included
 * proceedBinding, whose own pending state also counts in hasPendingBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

public class AddOstaFastagBindingImpl extends AddOstaFastagBinding {
@Nullable
private static final ViewDataBinding.IncludedLayouts INCLUDES;
@Nullable
private static final SparseIntArray VIEW_IDS;
static {
    // The size 14 must equal the count passed to mapBindings; setIncludes(0, ...) records that the
    // root view, slot 0, holds the include placed in slot 1.
    INCLUDES = new ViewDataBinding.IncludedLayouts(14);
    INCLUDES.setIncludes(0, new String[]{"view_proceed"},
            new int[]{1}, new int[]{R.layout.view_proceed});
    VIEW_IDS = new SparseIntArray();
    VIEW_IDS.put(R.id.title_text, 2);
    VIEW_IDS.put(R.id.label_text, 3);
    VIEW_IDS.put(R.id.input_field, 4);
    VIEW_IDS.put(R.id.radio_group, 5);
    VIEW_IDS.put(R.id.radio_first, 6);
    VIEW_IDS.put(R.id.radio_second, 7);
    VIEW_IDS.put(R.id.radio_third, 8);
    VIEW_IDS.put(R.id.radio_fourth, 9);
    VIEW_IDS.put(R.id.message_text, 10);
    VIEW_IDS.put(R.id.progress_bar, 11);
    VIEW_IDS.put(R.id.recycler_view, 12);
    VIEW_IDS.put(R.id.status_text, 13);
}
// dirty flags
private long mDirtyFlags = -1L;
// views
@NonNull
private final RelativeLayout rootLayout;
    public AddOstaFastagBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, INCLUDES, VIEW_IDS));
}
private AddOstaFastagBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the superclass constructor's parameter order, not slot order; a slot
    // holding another view type fails here with ClassCastException.
    super(bindingComponent, root, 1
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[10]
            , (RecyclerView) bindings[12]
            , (AppCompatTextView) bindings[3]
            , (AppCompatEditText) bindings[4]
            , (IncludedHeaderBinding) bindings[1]
            , (ContentLoadingProgressBar) bindings[11]
            , (RadioGroup) bindings[5]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[7]
            , (RadioButton) bindings[8]
            , (RadioButton) bindings[9]
            );
    setContainedBinding(proceedBinding);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
}

@Override
public boolean hasPendingBindings() {
    synchronized (this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (proceedBinding.hasPendingBindings()) {
        return true;
    }
    return false;
}

@Override
public void invalidateAll() {
    synchronized (this) {
        // 0x2 is the one bit set here; any nonzero value, including the initial -1, makes
        // hasPendingBindings true until executeBindings clears it.
        mDirtyFlags = 0x2L;
    }
    proceedBinding.invalidateAll();
    requestRebind();
}


@Override
protected void executeBindings() {
    synchronized (this) {
        // Clearing under the lock before running the child means an invalidateAll during execution
        // sets the flag again instead of being lost.
        mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(proceedBinding);
}
}

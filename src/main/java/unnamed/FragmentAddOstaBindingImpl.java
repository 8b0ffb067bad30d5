/*
 * Binds the views of the add-screen layout: mapBindings fills a 25-slot array, the private
 * constructor casts each slot into the superclass's fields, and one included header layout is
 * managed alongside this binding. mDirtyFlags records pending rebinds. invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings also asks the header
 * binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

public class FragmentAddOstaBindingImpl extends FragmentAddOstaBinding {
    
    /**
     * Slot 0 is the root layout, and it includes the "view_proceed" layout, whose binding goes
     * into slot 1.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(25);
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts.setIncludes(0, new String[]{"view_proceed"}, new int[]{1}, new int[]{R.layout.view_proceed});
        // Maps each view id to its slot in the bindings array, using slots 2 through 24; slots 0
        // and 1 are the root and the header.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.ua, 2);
        viewIdMap.put(R.id.B, 3);
        viewIdMap.put(R.id.A, 4);
        viewIdMap.put(R.id.v, 5);
        viewIdMap.put(R.id.L1, 6);
        viewIdMap.put(R.id.n2, 7);
        viewIdMap.put(R.id.F3, 8);
        viewIdMap.put(R.id.S8, 9);
        viewIdMap.put(R.id.C2, 10);
        viewIdMap.put(R.id.U2, 11);
        viewIdMap.put(R.id.Q8, 12);
        viewIdMap.put(R.id.Y8, 13);
        viewIdMap.put(R.id.Z8, 14);
        viewIdMap.put(R.id.a9, 15);
        viewIdMap.put(R.id.b9, 16);
        viewIdMap.put(R.id.z, 17);
        viewIdMap.put(R.id.M8, 18);
        viewIdMap.put(R.id.a0, 19);
        viewIdMap.put(R.id.E3, 20);
        viewIdMap.put(R.id.y, 21);
        viewIdMap.put(R.id.N8, 22);
        viewIdMap.put(R.id.I, 23);
        viewIdMap.put(R.id.x, 24);
    }
    private final RelativeLayout rootLayout;
    /**
     * Non-zero while a rebind is pending.
     */
    private long mDirtyFlags;

    public FragmentAddOstaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View rootView) {
        this(bindingComponent, rootView, ViewDataBinding.mapBindings(bindingComponent, rootView, 25, includedLayouts, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared under the lock before the header binding executes, so a change made during
            // execution sets the flags again.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(includedHeaderBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
                // Returns true if this binding's flags are non-zero or if the included binding's
                // hasPendingBindings() returns true. The included binding is checked outside the lock.
                if (mDirtyFlags != 0) {
                    return true;
                }
            }
            if (includedHeaderBinding.hasPendingBindings()) {
                return true;
            }
            return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 marks everything as needing a rebind. requestRebind then schedules
            // executeBindings.
            mDirtyFlags = 2;
        }
        includedHeaderBinding.invalidateAll();
        requestRebind();
    }
    private FragmentAddOstaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[23]
                , (androidx.recyclerview.widget.RecyclerView) bindings[19]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[7]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
                , (android.widget.LinearLayout) bindings[8]
                , (IncludedHeaderBinding) bindings[1]
                , (androidx.core.widget.ContentLoadingProgressBar) bindings[18]
                , (androidx.core.widget.ContentLoadingProgressBar) bindings[22]
                , (android.widget.CheckBox) bindings[9]
                , (android.widget.RadioGroup) bindings[12]
                , (android.widget.RadioButton) bindings[13]
                , (android.widget.RadioButton) bindings[14]
                , (android.widget.RadioButton) bindings[15]
                , (android.widget.RadioButton) bindings[16]
                , (android.widget.LinearLayout) bindings[2]
        );
        // -1 sets every bit, and the invalidateAll() call at the end then replaces it with 2.
        this.mDirtyFlags = -1L;
        // Registers the header binding as contained, so it follows this binding's lifecycle.
        setContainedBinding(this.includedHeaderBinding);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag, and setRootTag then tags the root view with this binding.
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}

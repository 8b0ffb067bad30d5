/*
 * Binds the views of a recharge status search layout: the root, a tab layout, an input field and a
 * second input layout, plus one included layout that data binding maps as a binding of its own.
 * The included binding is registered as contained, and each invalidation, pending check and
 * execution pass goes from this binding on to it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;
import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_recharge_status layout: the tabs for the kind of search, the inputs and the check button.
 */
public class RechargeStatusBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include tagged view_proceed is placed in slot 1 with its layout, so mapBindings
        // stores its binding object there rather than a view; slots 2 to 4 are the ids below, five
        // slots in all.
        sIncludes.setIncludes(0,
                new String[]{"view_proceed"},
                new int[]{1},
                new int[]{R.layout.view_proceed});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 2);
        sViewsWithIds.put(R.id.input_field, 3);
        sViewsWithIds.put(R.id.secondary_input_layout, 4);
    }

    public final LinearLayout rootLayout;

    public final TabLayout tabLayout;

    public final AppCompatEditText inputField;

    public final LinearLayout secondaryInputLayout;

    public final IncludedHeaderBinding buttonLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public RechargeStatusBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private RechargeStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root view itself, so the layout's root must be a LinearLayout for this
        // cast to hold.
        this.rootLayout = (LinearLayout) bindings[0];
        this.tabLayout = (TabLayout) bindings[2];
        this.inputField = (AppCompatEditText) bindings[3];
        this.secondaryInputLayout = (LinearLayout) bindings[4];
        // Unlike the views, slot 1 already holds a binding made by mapBindings, so it is cast
        // instead of constructed.
        this.buttonLayout = (IncludedHeaderBinding) bindings[1];
        setContainedBinding(this.buttonLayout);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The included binding is invalidated with this one so the single rebind pass covers both.
        buttonLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (buttonLayout.hasPendingBindings()) {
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
        executeBindingsOn(buttonLayout);
    }
}

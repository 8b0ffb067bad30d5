/*
 * Data binding for the process-osta fragment layout. mapBindings fills a five-slot array with the
 * root, the included payment layout's binding and three id-tagged views. Because this layout binds
 * no expressions of its own, invalidation, pending checks and execution all reach the included
 * binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_process_osta layout: the scanned osta and amount, and the cards or sources to pay with.
 */
public class ProcessOstaFragmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Slot 0 is the root. The view_process_osta_payment include goes into slot 1, which the
        // constructor casts to ViewProcessOstaPaymentBinding.
        sIncludes.setIncludes(0,
                new String[]{"view_process_osta_payment"},
                new int[]{1},
                new int[]{R.layout.view_process_osta_payment});
        // Each id maps to the bindings array index read in the constructor, so an index changed
        // here must also be changed in the matching cast there.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 2);
        sViewsWithIds.put(R.id.osta_text, 3);
        sViewsWithIds.put(R.id.amount_input, 4);
    }

    public final AppCompatTextView titleText;

    public final AppCompatTextView ostaText;

    public final AppCompatEditText amountInput;

    public final ViewProcessOstaPaymentBinding paymentLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ProcessOstaFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ProcessOstaFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleText = (AppCompatTextView) bindings[2];
        this.ostaText = (AppCompatTextView) bindings[3];
        this.amountInput = (AppCompatEditText) bindings[4];
        this.paymentLayout = (ViewProcessOstaPaymentBinding) bindings[1];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.paymentLayout);
        root.setTag(null);
        setRootTag(root);
        // Marks this binding and its child dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is ever set, since the layout has no expressions to track separately.
            mDirtyFlags = 0x1L;
        }
        paymentLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout counts as pending for this binding too.
        if (paymentLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared under the lock before the child runs, so an invalidation that
            // arrives during execution sets them again rather than being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(paymentLayout);
    }
}

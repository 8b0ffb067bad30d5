/*
 * Resolves the reset-password layout's views into fields through slot indexes, and keeps the
 * included proceed layout as a child binding. Two static tables are built once and shared by all
 * instances. The public constructor maps the root into a five-slot array, and the private one
 * casts the slots into fields. Rebinding, the pending check and execution each act on this
 * binding's own flag and then pass on to the submit binding.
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
 * Binding for the fragment_reset_password layout: the current and new password inputs, the password rules and the submit button.
 */
public class ResetPwdBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
                new String[]{"view_proceed"},
                new int[]{1},
                new int[]{R.layout.view_proceed});
        // The slot numbers here must match the array indexes cast in the private constructor. For
        // example, the view with R.id.passwordInfo lands in bindings[4].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.currentInput, 2);
        sViewsWithIds.put(R.id.new_input, 3);
        sViewsWithIds.put(R.id.passwordInfo, 4);
    }

    public final AppCompatEditText currentInput;

    public final AppCompatEditText newInput;

    public final AppCompatTextView passwordInfo;

    public final IncludedHeaderBinding submit;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ResetPwdBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ResetPwdBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.currentInput = (AppCompatEditText) bindings[2];
        this.newInput = (AppCompatEditText) bindings[3];
        this.passwordInfo = (AppCompatTextView) bindings[4];
        this.submit = (IncludedHeaderBinding) bindings[1];
        // Registers submit as a child so that it follows this binding.
        setContainedBinding(this.submit);
        // Clears the layout's own tag so that setRootTag can attach this binding to the root view.
        root.setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only being nonzero matters here, so one bit is enough to mark the binding as
            // pending.
            mDirtyFlags = 0x1L;
        }
        // The child is invalidated outside the lock, so this binding's monitor is not held while
        // work is done on the child.
        submit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding is still pending if only the included layout has work left.
        if (submit.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the child runs, so a change that arrives during the run
            // marks the binding dirty again.
            mDirtyFlags = 0;
        }
        executeBindingsOn(submit);
    }
}

/*
 * Holds typed references to the invite friends layout: the message text, and an included proceed
 * layout whose own binding becomes submit. invalidateAll, hasPendingBindings and executeBindings
 * each pass on to submit, so the included button is rebound together with its parent.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the fragment_invite_friends layout: the invitation text and the invite button.
 */
public class InviteFriendsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The proceed layout included under the root (slot 0) gets slot 1, and mapBindings builds
        // its binding there.
        sIncludes.setIncludes(0,
                new String[]{"view_proceed"},
                new int[]{1},
                new int[]{R.layout.view_proceed});
        sViewsWithIds = new SparseIntArray();
        // The message text takes slot 2, after the included layout.
        sViewsWithIds.put(R.id.message_text, 2);
    }

    public final AppCompatTextView messageText;

    public final IncludedHeaderBinding submit;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public InviteFriendsBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, the included layout and the message text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private InviteFriendsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.messageText = (AppCompatTextView) bindings[2];
        // Slot 1 holds the included binding rather than a view.
        this.submit = (IncludedHeaderBinding) bindings[1];
        // Registers this binding as the container of submit.
        setContainedBinding(this.submit);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The included binding is invalidated too, so both rebind on the next pass.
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
        // Pending whenever the included binding is, even when this binding's own flag is clear.
        if (submit.hasPendingBindings()) {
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
        // Runs the included binding's own pass after clearing this flag.
        executeBindingsOn(submit);
    }
}

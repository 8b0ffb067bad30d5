/*
 * Binds the activity_service_complaint_description view tree with two includes: view_base_toolbar
 * as the InnerBinding toolbarLayout, and view_proceed as the IncludedHeaderBinding submitLayout.
 * mapBindings fills a 13-slot array: the root at 0, the includes at 1 and 2, and ten plain views
 * at 3 to 12. The private constructor casts those views into public fields. Each lifecycle method
 * handles this binding's dirty flag first, then both includes, toolbar before submit.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the activity_service_complaint_description layout: the complaint and participation types, the biller or agent, the reason, the mobile number and the description.
 */
public class ActivityServiceComplaintDescriptionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The names, slot numbers and layout ids are parallel arrays: view_proceed at index 1 of
        // each goes to slot 2.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar", "view_proceed"},
                new int[]{1, 2},
                new int[]{R.layout.view_base_toolbar, R.layout.view_proceed});
        sViewsWithIds = new SparseIntArray();
        // Plain views begin at 3 because the includes take slots 1 and 2. The array size is 13:
        // the root, 2 includes and 10 ids.
        sViewsWithIds.put(R.id.complaint_type_text, 3);
        sViewsWithIds.put(R.id.participation_type_text, 4);
        sViewsWithIds.put(R.id.biller_section, 5);
        sViewsWithIds.put(R.id.biller_label, 6);
        sViewsWithIds.put(R.id.biller_spinner, 7);
        sViewsWithIds.put(R.id.agent_id_label, 8);
        sViewsWithIds.put(R.id.agent_id_input, 9);
        sViewsWithIds.put(R.id.reason_spinner, 10);
        sViewsWithIds.put(R.id.mobile_input, 11);
        sViewsWithIds.put(R.id.description_input, 12);
    }

    public final InnerBinding toolbarLayout;

    public final AppCompatTextView complaintTypeText;

    public final AppCompatTextView participationTypeText;

    public final LinearLayout billerSection;

    public final AppCompatTextView billerLabel;

    public final AppCompatSpinner billerSpinner;

    public final AppCompatTextView agentIdLabel;

    public final AppCompatEditText agentIdInput;

    public final AppCompatSpinner reasonSpinner;

    public final AppCompatEditText mobileInput;

    public final AppCompatEditText descriptionInput;

    public final IncludedHeaderBinding submitLayout;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityServiceComplaintDescriptionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityServiceComplaintDescriptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.toolbarLayout = (InnerBinding) bindings[1];
        this.complaintTypeText = (AppCompatTextView) bindings[3];
        this.participationTypeText = (AppCompatTextView) bindings[4];
        this.billerSection = (LinearLayout) bindings[5];
        this.billerLabel = (AppCompatTextView) bindings[6];
        this.billerSpinner = (AppCompatSpinner) bindings[7];
        this.agentIdLabel = (AppCompatTextView) bindings[8];
        this.agentIdInput = (AppCompatEditText) bindings[9];
        this.reasonSpinner = (AppCompatSpinner) bindings[10];
        this.mobileInput = (AppCompatEditText) bindings[11];
        this.descriptionInput = (AppCompatEditText) bindings[12];
        // submitLayout is read from slot 2, the view_proceed include, even though it is assigned
        // last.
        this.submitLayout = (IncludedHeaderBinding) bindings[2];
        // Both includes are linked as children before invalidateAll below, which calls into each
        // of them.
        setContainedBinding(this.toolbarLayout);
        setContainedBinding(this.submitLayout);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Both children are marked dirty along with this binding, so one rebind refreshes the
        // toolbar and the submit include together.
        toolbarLayout.invalidateAll();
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
        // Checks short-circuit in order: own flag, then toolbar, then submit. submitLayout is
        // consulted only when the first two report nothing pending.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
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
        // Runs the includes' bindings in the same toolbar-then-submit order used by invalidateAll
        // and hasPendingBindings.
        executeBindingsOn(toolbarLayout);
        executeBindingsOn(submitLayout);
    }
}

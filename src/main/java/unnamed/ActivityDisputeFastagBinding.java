/*
 * Binds the dispute form for a card or tag transaction. Two include tables feed the toolbar and
 * the submit bar into a 28-slot array, and 25 view IDs fill the rest; the private constructor
 * passes them all into FormLayoutBinding in its own argument order. A card-details binding is
 * built separately from a view found with findViewById. The dirty-flag methods cover this binding
 * and the two contained children only, so invalidateAll, hasPendingBindings and executeBindings
 * never reach the card-details binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.rensanor.ostabase.R;

/**
 * Binding for the activity_dispute_fastag layout: the dispute form of an osta card or FASTag transaction (dispute type and reason, full or partial amount, comment, the card details) with its toolbar and submit bar.
 */
public class ActivityDisputeFastagBinding extends FormLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The toolbar is included under the root (slot 0), the submit bar under bottom_layout
        // (tag binding_27).
        sIncludes = new ViewDataBinding.IncludedLayouts(28);
        // The toolbar include sits directly under the root (slot 0) and is stored in slot 2.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar"},
                new int[]{2},
                new int[]{R.layout.view_base_toolbar});
        // The submit bar include is found under the view at slot 27 (bottom_layout), not under the
        // root, and is stored in slot 1. Slot 27 must also appear in the ID table below, so
        // mapBindings can locate that parent view.
        sIncludes.setIncludes(27,
                new String[]{"view_proceed"},
                new int[]{1},
                new int[]{R.layout.view_proceed});
        // The ID slots run from 3 to 27. Adding 1 to the highest slot, 27, gives the size 28 used
        // for both IncludedLayouts and mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container_layout, 3);
        sViewsWithIds.put(R.id.section_layout, 4);
        sViewsWithIds.put(R.id.footer_layout, 5);
        sViewsWithIds.put(R.id.input_field, 6);
        sViewsWithIds.put(R.id.spacer_view, 7);
        sViewsWithIds.put(R.id.subtitle_view, 8);
        sViewsWithIds.put(R.id.radio_full_amount, 9);
        sViewsWithIds.put(R.id.input_layout, 10);
        sViewsWithIds.put(R.id.label_text, 11);
        sViewsWithIds.put(R.id.first_spinner, 12);
        sViewsWithIds.put(R.id.second_spinner, 13);
        sViewsWithIds.put(R.id.hint_text, 14);
        sViewsWithIds.put(R.id.value_text, 15);
        sViewsWithIds.put(R.id.status_text, 16);
        sViewsWithIds.put(R.id.caption_text, 17);
        sViewsWithIds.put(R.id.error_text, 18);
        sViewsWithIds.put(R.id.bottom_spacer, 19);
        sViewsWithIds.put(R.id.radio_partial_amount, 20);
        sViewsWithIds.put(R.id.option_group, 21);
        sViewsWithIds.put(R.id.details_layout, 22);
        sViewsWithIds.put(R.id.divider_top, 23);
        sViewsWithIds.put(R.id.divider_bottom, 24);
        sViewsWithIds.put(R.id.note_text, 25);
        sViewsWithIds.put(R.id.amount_input, 26);
        sViewsWithIds.put(R.id.bottom_layout, 27);
    }

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ActivityDisputeFastagBinding(DataBindingComponent bindingComponent, View root) {
        // This 28 must match the IncludedLayouts size. A smaller value would drop bottom_layout
        // and the submit bar nested in it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }

    private ActivityDisputeFastagBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's order, not slot order. Slot 3 comes
        // first, then the submit bar from slot 1, and the toolbar from slot 2 comes near the end,
        // so a reordering must be checked against the superclass.
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[3],
                (IncludedHeaderBinding) bindings[1],
                (LinearLayout) bindings[4],
                (LinearLayout) bindings[5],
                (AppCompatEditText) bindings[6],
                (View) bindings[7],
                (AppCompatTextView) bindings[8],
                (RadioButton) bindings[9],
                (TextInputLayout) bindings[10],
                (AppCompatTextView) bindings[11],
                (Spinner) bindings[12],
                (Spinner) bindings[13],
                (AppCompatTextView) bindings[14],
                (AppCompatTextView) bindings[15],
                (AppCompatTextView) bindings[16],
                (AppCompatTextView) bindings[17],
                (AppCompatTextView) bindings[18],
                (View) bindings[19],
                (RadioButton) bindings[20],
                (RadioGroup) bindings[21],
                (LinearLayout) bindings[22],
                (View) bindings[23],
                (View) bindings[24],
                (AppCompatTextView) bindings[25],
                (AppCompatEditText) bindings[26],
                (InnerBinding) bindings[2],
                new ItemCardDetailsBinding(bindingComponent, root.findViewById(R.id.details_container)),
                (RelativeLayout) bindings[27]);
        // The card details (item_card_details) are not a mapped include: they are bound on their own.
        setContainedBinding(this.toolbarBinding);
        // Only these two children are registered. The details binding made above has no link to
        // this binding's rebind cycle.
        setContainedBinding(this.headerBinding);
        // Clears the tag that mapBindings read from the root, then ties the root view to this
        // binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Both children are marked dirty with this binding so that a full invalidation redraws
        // them too.
        toolbarBinding.invalidateAll();
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child invalidated on its own still makes this method return true after this binding's
        // flag has been cleared.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // This layout has no bound expressions: only the included bindings run.
    @Override
    protected void executeBindings() {
        // The flag is cleared before the children run, so an invalidation that arrives during
        // their pass stays recorded.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Children run in the order the constructor registered them.
        executeBindingsOn(toolbarBinding);
        executeBindingsOn(headerBinding);
    }
}

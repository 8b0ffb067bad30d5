/*
 * Binds the view_osta_detail layout's radio group, its four radio buttons, a text view and a list
 * to typed fields. It also exposes the group, the text view and the list under a second set of
 * names that refer to the very same view objects. mapBindings fills an eight-slot array from the
 * id-to-slot table. The constructor casts the slots, then copies references into the aliases. With
 * no bound expressions, the dirty flag only records whether a rebind is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

/**
 * Binding for the view_osta_detail layout: the usage type choice, the category name and the category list.
 */
public class ViewOstaDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.usage_type_group, 1);
        sViewsWithIds.put(R.id.usage_type_zero, 2);
        sViewsWithIds.put(R.id.usage_type_one, 3);
        sViewsWithIds.put(R.id.usage_type_two, 4);
        // Slots need not follow id order. Here usage_type_three takes slot 7, after category_name
        // at 5 and usage_list at 6, so the array size of 8 covers slots 0 to 7. Slot 0 is the
        // root, which no field keeps.
        sViewsWithIds.put(R.id.usage_type_three, 7);
        sViewsWithIds.put(R.id.category_name, 5);
        sViewsWithIds.put(R.id.usage_list, 6);
    }

    /**
     * Holds the same object as usageGroup, assigned from it in the constructor.
     */
    public final RadioGroup usageTypeGroup;

    public final AppCompatTextView categoryName;

    public final RecyclerView usageList;

    // The same views under the names the scan-and-pay success page uses for this layout.
    public final RadioGroup usageGroup;

    public final RadioButton usageRadio0;

    public final RadioButton usageRadio1;

    public final RadioButton usageRadio2;

    public final RadioButton usageRadio3;

    public final AppCompatTextView categoryInput;

    public final RecyclerView categoryList;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public ViewOstaDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ViewOstaDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The casts must agree with the slot table above. For example, slot 1 must really be a
        // RadioGroup, or the cast throws ClassCastException while the binding is built.
        this.usageTypeGroup = (RadioGroup) bindings[1];
        this.categoryName = (AppCompatTextView) bindings[5];
        this.usageList = (RecyclerView) bindings[6];
        // The alias assignments must come after the fields they read, because Java rejects reading
        // a blank final field before it is assigned. Each alias holds the same object, so a
        // listener set through usageGroup acts on usageTypeGroup too.
        this.usageGroup = usageTypeGroup;
        this.usageRadio0 = (RadioButton) bindings[2];
        this.usageRadio1 = (RadioButton) bindings[3];
        this.usageRadio2 = (RadioButton) bindings[4];
        // usageRadio3 reads slot 7, matching the usage_type_three entry rather than following on
        // from slot 4.
        this.usageRadio3 = (RadioButton) bindings[7];
        this.categoryInput = categoryName;
        this.categoryList = usageList;
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flag marks the binding pending; requestRebind then schedules a pass that
            // runs executeBindings.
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
            // Resetting to 0 makes hasPendingBindings false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}

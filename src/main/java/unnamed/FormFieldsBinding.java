/*
 * Binds a scrolling form layout that includes a payment section layout. The public constructor
 * maps the root into 32 slots: slot 1 hosts the included view_osta_pay layout, whose binding lands
 * in slot 2, and the ID table fills slots 3 to 31. The private constructor casts each slot and
 * passes it to ViewBindingBase. Dirty state is kept in mDirtyFlags for this binding and delegated
 * to paymentSection for the included one, so pending checks, invalidation and execution each cover
 * both.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.google.android.material.textfield.TextInputLayout;

public class FormFieldsBinding extends ViewBindingBase {

    /**
     * Sized 32 to match the slot count given to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(32);

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 is the parent view of the include, and slot 2 receives the included layout's
        // binding, which is later cast to ListBinding2.
        sIncludes.setIncludes(1, new String[]{"view_osta_pay"}, new int[]{2}, new int[]{R.layout.view_osta_pay});
        sViewsWithIds.put(R.id.h9, 3);
        sViewsWithIds.put(R.id.h1, 4);
        sViewsWithIds.put(R.id.R8, 5);
        sViewsWithIds.put(R.id.X8, 6);
        sViewsWithIds.put(R.id.B8, 7);
        sViewsWithIds.put(R.id.A8, 8);
        sViewsWithIds.put(R.id.Za, 9);
        sViewsWithIds.put(R.id.g6, 10);
        sViewsWithIds.put(R.id.Ya, 11);
        sViewsWithIds.put(R.id.I0, 12);
        sViewsWithIds.put(R.id.O4, 13);
        sViewsWithIds.put(R.id.Xa, 14);
        sViewsWithIds.put(R.id.W0, 15);
        sViewsWithIds.put(R.id.V6, 16);
        sViewsWithIds.put(R.id.U6, 17);
        sViewsWithIds.put(R.id.h2, 18);
        sViewsWithIds.put(R.id.b4, 19);
        sViewsWithIds.put(R.id.z3, 20);
        sViewsWithIds.put(R.id.y3, 21);
        sViewsWithIds.put(R.id.x3, 22);
        sViewsWithIds.put(R.id.a4, 23);
        sViewsWithIds.put(R.id.bb, 24);
        sViewsWithIds.put(R.id.N, 25);
        sViewsWithIds.put(R.id.M, 26);
        sViewsWithIds.put(R.id.L, 27);
        sViewsWithIds.put(R.id.Z3, 28);
        sViewsWithIds.put(R.id.d7, 29);
        sViewsWithIds.put(R.id.c7, 30);
        sViewsWithIds.put(R.id.a7, 31);
    }

    /**
     * Starts at -1 so that every bit is set, and hasPendingBindings reports true until
     * executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public FormFieldsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // After clearing its own flags, this passes the included binding to executeBindingsOn().
        executeBindingsOn(paymentSection);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Clear flags here are not enough; an included layout that is still waiting to rebind
        // keeps this binding pending too.
        if (paymentSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x4 is set, so any non-zero value means work is pending.
            mDirtyFlags = 0x4L;
        }
        // The included binding is invalidated too, before requestRebind() runs.
        paymentSection.invalidateAll();
        requestRebind();
    }


    private FormFieldsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must match the slot filled by mapBindings: slot 0 is the root, hence the
        // NestedScrollView, and slot 2 is the included binding.
        super(bindingComponent, root, 1
                , (AppCompatEditText) bindings[27]
                , (AppCompatTextView) bindings[26]
                , (LinearLayout) bindings[25]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[12]
                , (AppCompatTextView) bindings[15]
                , (CardView) bindings[4]
                , (AppCompatEditText) bindings[18]
                , (AppCompatEditText) bindings[22]
                , (AppCompatTextView) bindings[21]
                , (LinearLayout) bindings[20]
                , (View) bindings[28]
                , (View) bindings[23]
                , (View) bindings[19]
                , (TextInputLayout) bindings[13]
                , (ImageView) bindings[10]
                , (AppCompatTextView) bindings[17]
                , (LinearLayout) bindings[16]
                , (AppCompatTextView) bindings[31]
                , (AppCompatTextView) bindings[30]
                , (LinearLayout) bindings[29]
                , (ListBinding2) bindings[2]
                , (RadioButton) bindings[8]
                , (RadioButton) bindings[7]
                , (LinearLayout) bindings[5]
                , (RadioGroup) bindings[6]
                , (AppCompatTextView) bindings[3]
                , (NestedScrollView) bindings[0]
                , (AppCompatTextView) bindings[14]
                , (AppCompatTextView) bindings[11]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[24]
        );
        // Once the binding holds a reference to these views, their tags are cleared.
        this.formLayout.setTag(null);
        // ostaPayBinding must be set before invalidateAll() runs, because invalidateAll() calls ostaPayBinding.invalidateAll().
        setContainedBinding(paymentSection);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // Marks this binding and the included one dirty, so a full rebind is scheduled right after
        // construction.
        invalidateAll();
    }
}

/*
 * Binds the tag details screen: a NestedScrollView root at slot 0 and 39 child views (text views,
 * linear layouts, a card, a switch and three buttons) are found by view id and handed to the
 * parent binding in its constructor's parameter order. Nothing is bound from data, since there are
 * no variables, no observed fields and no included layouts, so the dirty flag alone records
 * whether a rebind is queued. Construction maps the views, tags the root and then invalidates, and
 * each later rebind only clears the flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

public class FragmentTagDetailsBindingImpl extends FragmentTagDetailsBinding  {

    /**
     * Null because this layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the bindings array; it is filled once in the static
     * block below.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 39 with no gaps or repeats. Adding a view needs the next free slot
        // and a larger count in mapBindings.
        sViewsWithIds.put(R.id.r9, 1);
        sViewsWithIds.put(R.id.O3, 2);
        sViewsWithIds.put(R.id.k9, 3);
        sViewsWithIds.put(R.id.l9, 4);
        sViewsWithIds.put(R.id.Y6, 5);
        sViewsWithIds.put(R.id.X6, 6);
        sViewsWithIds.put(R.id.Oa, 7);
        sViewsWithIds.put(R.id.s3, 8);
        sViewsWithIds.put(R.id.Wa, 9);
        sViewsWithIds.put(R.id.Va, 10);
        sViewsWithIds.put(R.id.c0, 11);
        sViewsWithIds.put(R.id.b0, 12);
        sViewsWithIds.put(R.id.l7, 13);
        sViewsWithIds.put(R.id.O1, 14);
        sViewsWithIds.put(R.id.N1, 15);
        sViewsWithIds.put(R.id.R6, 16);
        sViewsWithIds.put(R.id.Q6, 17);
        sViewsWithIds.put(R.id.g9, 18);
        sViewsWithIds.put(R.id.f9, 19);
        sViewsWithIds.put(R.id.ca, 20);
        sViewsWithIds.put(R.id.ba, 21);
        sViewsWithIds.put(R.id.n9, 22);
        sViewsWithIds.put(R.id.m9, 23);
        sViewsWithIds.put(R.id.p9, 24);
        sViewsWithIds.put(R.id.o9, 25);
        sViewsWithIds.put(R.id.G9, 26);
        sViewsWithIds.put(R.id.G1, 27);
        sViewsWithIds.put(R.id.F1, 28);
        sViewsWithIds.put(R.id.wa, 29);
        sViewsWithIds.put(R.id.va, 30);
        sViewsWithIds.put(R.id.J1, 31);
        sViewsWithIds.put(R.id.I1, 32);
        sViewsWithIds.put(R.id.U, 33);
        sViewsWithIds.put(R.id.S, 34);
        sViewsWithIds.put(R.id.T, 35);
        sViewsWithIds.put(R.id.W, 36);
        sViewsWithIds.put(R.id.y0, 37);
        sViewsWithIds.put(R.id.v0, 38);
        sViewsWithIds.put(R.id.d1, 39);
    }

    private final androidx.core.widget.NestedScrollView scrollView;

    public FragmentTagDetailsBindingImpl(DataBindingComponent DataBindingComponent, View root) {
        // 40 is one more than the highest slot, 39; a smaller count would leave the later views
        // out of the array.
        this(DataBindingComponent, root, mapBindings(DataBindingComponent, root, 40, sIncludes, sViewsWithIds));
    }

    private FragmentTagDetailsBindingImpl(DataBindingComponent DataBindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields, which is why onFieldChange never reacts. Each
        // cast must match the view type declared at that id in the layout, or construction fails
        // with a ClassCastException.
        super(DataBindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
                , (android.widget.LinearLayout) bindings[33]
                , (androidx.appcompat.widget.SwitchCompat) bindings[36]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (android.widget.LinearLayout) bindings[11]
                , (androidx.appcompat.widget.AppCompatButton) bindings[38]
                , (androidx.appcompat.widget.AppCompatButton) bindings[37]
                , (androidx.appcompat.widget.AppCompatButton) bindings[39]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
                , (android.widget.LinearLayout) bindings[27]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
                , (android.widget.LinearLayout) bindings[31]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
                , (android.widget.LinearLayout) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.cardview.widget.CardView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (android.widget.LinearLayout) bindings[16]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
                , (android.widget.LinearLayout) bindings[22]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.LinearLayout) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
                , (android.widget.LinearLayout) bindings[20]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.LinearLayout) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (android.widget.LinearLayout) bindings[9]
                );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root view's tag before setRootTag stores this binding on it.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Queues the first rebind. The dirty flag, which its initializer sets to all bits, is
        // narrowed to bit 0 here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same monitor that invalidateAll and executeBindings use, so a
        // concurrent set or clear of the long is seen whole.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any variable id as accepted, although the layout declares none and nothing is
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on data, so a rebind has nothing to apply beyond marking the
            // bindings clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

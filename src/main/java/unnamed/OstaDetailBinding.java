/*
 * Holds typed references to every view of the osta detail screen, plus the binding of its included
 * toolbar. mapBindings fills a fifteen-slot array: the root takes slot 0, slots 1 to 13 come from
 * the id table and slot 14 from the include table. The constructor casts each slot into its field,
 * registers the toolbar as contained, tags the root and invalidates. After that, invalidateAll,
 * hasPendingBindings and executeBindings each handle this binding's flag under the instance lock
 * and then pass on to the toolbar.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import unnamed.LoadingImageView;

/**
 * Binding for the activity_osta_detail layout: the toolbar, the QR image, the osta number with its copy button, the edit and release buttons, the usage, expiry, balance and amount texts, the action tiles and the history list.
 */
public class OstaDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Included layouts under the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // The toolbar takes the last slot, 14, after the thirteen ids, so the table size and the
        // array length are both 15. Adding an id means moving the include and raising both counts.
        sIncludes.setIncludes(0,
                new String[]{"view_base_toolbar"},
                new int[]{14},
                new int[]{R.layout.view_base_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.qr_image, 1);
        sViewsWithIds.put(R.id.osta_number, 2);
        sViewsWithIds.put(R.id.copy_button, 3);
        sViewsWithIds.put(R.id.actions_divider, 4);
        sViewsWithIds.put(R.id.edit_button, 5);
        sViewsWithIds.put(R.id.release_button, 6);
        sViewsWithIds.put(R.id.usage_title, 7);
        sViewsWithIds.put(R.id.expiry_date, 8);
        sViewsWithIds.put(R.id.balance_text, 9);
        sViewsWithIds.put(R.id.amount_text, 10);
        sViewsWithIds.put(R.id.action_list, 11);
        sViewsWithIds.put(R.id.history_header, 12);
        sViewsWithIds.put(R.id.history_list, 13);
    }

    public final LoadingImageView qrImage;

    public final AppCompatTextView ostaNumber;

    public final ImageButton copyButton;

    public final View actionsDivider;

    public final ImageButton editButton;

    public final Button releaseButton;

    public final AppCompatTextView usageTitle;

    public final AppCompatTextView expiryDate;

    public final AppCompatTextView balanceText;

    public final AppCompatTextView amountText;

    public final RecyclerView actionList;

    public final AppCompatTextView historyHeader;

    public final RecyclerView historyList;

    public final InnerBinding toolbar;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public OstaDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private OstaDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view type in the layout. The QR slot holds a LoadingImageView,
        // so a plain ImageView there throws ClassCastException when the binding is built.
        this.qrImage = (LoadingImageView) bindings[1];
        this.ostaNumber = (AppCompatTextView) bindings[2];
        this.copyButton = (ImageButton) bindings[3];
        // Declared as a plain View, so any view type at actions_divider fits.
        this.actionsDivider = (View) bindings[4];
        this.editButton = (ImageButton) bindings[5];
        this.releaseButton = (Button) bindings[6];
        this.usageTitle = (AppCompatTextView) bindings[7];
        this.expiryDate = (AppCompatTextView) bindings[8];
        this.balanceText = (AppCompatTextView) bindings[9];
        this.amountText = (AppCompatTextView) bindings[10];
        this.actionList = (RecyclerView) bindings[11];
        this.historyHeader = (AppCompatTextView) bindings[12];
        this.historyList = (RecyclerView) bindings[13];
        this.toolbar = (InnerBinding) bindings[14];
        // Comes after the toolbar field is assigned, because invalidateAll on the next lines calls
        // toolbar.invalidateAll and needs it set.
        setContainedBinding(this.toolbar);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        toolbar.invalidateAll();
        // Requested after both flags are set, so the rebind it schedules sees both this binding
        // and the toolbar as dirty.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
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
        // Clearing this binding's flag first and then running the toolbar's bindings leaves
        // hasPendingBindings false once both finish.
        executeBindingsOn(toolbar);
    }
}

/*
 * Holds typed references to the views of the base toolbar layout, found once by mapBindings: the
 * toolbar root is slot 0 and its eight views with ids take slots 1 to 8. The layout has no binding
 * expressions, so the dirty flag only records whether a rebind is pending between invalidateAll
 * and executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.AnimationView;

/**
 * Binding for the view_base_toolbar layout: the toolbar (the root) with its back, close and menu buttons, logo, title and header animation.
 */
public class InnerBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each view id maps to its slot in the array mapBindings returns; these numbers must match
        // the casts in the private constructor.
        sViewsWithIds.put(R.id.back_button, 1);
        sViewsWithIds.put(R.id.logo_image, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.header_view, 4);
        sViewsWithIds.put(R.id.animation_view, 5);
        sViewsWithIds.put(R.id.menu_button, 6);
        sViewsWithIds.put(R.id.close_button, 7);
        sViewsWithIds.put(R.id.progress_view, 8);
    }

    public final Toolbar toolbar;

    public final ImageButton backButton;

    public final ImageView logoImage;

    public final AppCompatTextView titleText;

    public final LinearLayout headerView;

    public final AnimationView animationView;

    public final ImageButton menuButton;

    public final ImageButton closeButton;

    public final RelativeLayout progressView;

    /** All bits set at start, so the binding counts as pending until executeBindings runs. */
    private long mDirtyFlags = -1L;

    public InnerBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root plus eight views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private InnerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The root is kept as toolbar, from slot 0.
        this.toolbar = (Toolbar) bindings[0];
        this.backButton = (ImageButton) bindings[1];
        this.logoImage = (ImageView) bindings[2];
        this.titleText = (AppCompatTextView) bindings[3];
        this.headerView = (LinearLayout) bindings[4];
        this.animationView = (AnimationView) bindings[5];
        this.menuButton = (ImageButton) bindings[6];
        this.closeButton = (ImageButton) bindings[7];
        this.progressView = (RelativeLayout) bindings[8];
        // The root's tag is cleared before setRootTag stores this binding on it, so the view can
        // be mapped back to its binding.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Asks for a rebind, which reaches executeBindings and clears the flag again.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from construction until executeBindings has run, and again after each
            // invalidateAll.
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
            mDirtyFlags = 0;
        }
    }
}

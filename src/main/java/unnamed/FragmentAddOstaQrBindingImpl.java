/*
 * Data binding for a layout of eight views with no bound expressions. It maps the views by id,
 * passes them to the base class, and tracks pending work in one dirty-flag word guarded by the
 * instance lock. invalidateAll marks the binding dirty and requests a rebind, and executeBindings
 * then only clears the flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

public class FragmentAddOstaQrBindingImpl extends FragmentAddOstaQrBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds;
   private long mDirtyFlags;

   static {
      // Gives each view id its slot in the views array; slot 0 holds the root layout, which needs
      // no entry here.
      SparseIntArray viewIds = new SparseIntArray();
      sViewsWithIds = viewIds;
      viewIds.put(R.id.primaryText, 1);
      viewIds.put(R.id.secondaryText, 2);
      viewIds.put(R.id.detailsLayout, 3);
      viewIds.put(R.id.previewImage, 4);
      viewIds.put(R.id.detailsLabel, 5);
      viewIds.put(R.id.detailsValue, 6);
      viewIds.put(R.id.actionButton, 7);
   }

   public FragmentAddOstaQrBindingImpl(DataBindingComponent bindingComponent, View root) {
      // 8 is the size of the views array: the root at slot 0 plus the seven ids mapped above.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
   }

   private FragmentAddOstaQrBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
      // The 0 is the count of observed fields, and each view is taken from its mapped slot and
      // cast to its widget type.
      super(bindingComponent, root, 0, (ImageButton)views[7], (LinearLayout)views[3], (AppCompatTextView)views[5], (AppCompatTextView)views[6], (AppCompatTextView)views[2], (ImageView)views[4], (AppCompatTextView)views[1], (LinearLayout)views[0]);
      // -1 sets every bit, so the binding counts as pending until executeBindings first runs.
      this.mDirtyFlags = -1L;
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   protected void executeBindings() {
      synchronized (this) {
         // With nothing bound, executing the bindings only needs to mark them clean.
         this.mDirtyFlags = 0L;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      // The flag is set under the lock before requestRebind() is called, so hasPendingBindings already reports
      // it.
      synchronized (this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }
}

/*
 * Data binding for a RelativeLayout root that holds a RecyclerView and an included view_progress
 * layout bound as AnimationBinding. Execute, pending and invalidate calls each also reach the
 * included binding, so both rebind together.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

public class ProgressLayoutBinding extends ListLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts includes;
  private static final SparseIntArray viewIdMap;
  private final RelativeLayout rootLayout;
  private long dirtyFlags = -1;

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
    // The included binding runs after this binding's own flags are cleared.
    ViewDataBinding.executeBindingsOn(includedLayout);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending if either this binding or the included one has unprocessed flags.
    return this.includedLayout.hasPendingBindings();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x2L;
    }
    // The included binding is invalidated before this binding requests its own rebind.
    this.includedLayout.invalidateAll();
    requestRebind();
  }


  public ProgressLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    // Three slots: the root at 0, the include at 1 and the RecyclerView at 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIdMap));
  }

  private ProgressLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (AnimationBinding) bindings[1]
    );
    // Registers the included binding with this binding as its container.
    setContainedBinding(this.includedLayout);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  static {
    // Sized for the three slots. The root at index 0 includes "view_progress" into slot 1 with
    // layout R.layout.view_progress.
    includes = new ViewDataBinding.IncludedLayouts(3);
    includes.setIncludes(
            0
            , new String[] {"view_progress"}
            , new int[] {1}
            , new int[] {R.layout.view_progress});
    viewIdMap = new SparseIntArray();
    // Slot 2 feeds the RecyclerView argument of the constructor.
    viewIdMap.put(R.id.a0, 2);
  }
}

/*
 * Abstract data-binding class that hands the component, root view and local field count to
 * ViewDataBinding and exposes the layout's RecyclerView and an included AnimationBinding as final
 * fields.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListLayoutBinding extends ViewDataBinding {

  public final RecyclerView recyclerView;

  public final AnimationBinding includedLayout;

  protected ListLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, AnimationBinding includedLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.includedLayout = includedLayout;
  }
}

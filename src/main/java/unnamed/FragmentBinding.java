/*
 * Abstract data-binding class that passes the component, root view and local field count to
 * ViewDataBinding and exposes the nested layout's InnerBinding as content.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class FragmentBinding extends ViewDataBinding {

  public final InnerBinding content;

  protected FragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView container, InnerBinding content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
  }
}

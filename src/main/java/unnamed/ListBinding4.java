/*
 * Holds final references to a list layout's header binding and its RecyclerView, both set once
 * through the constructor.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBinding4 extends ViewDataBinding {

  public final ListHeaderBinding header;
  public final RecyclerView list;

  protected ListBinding4(Object _bindingComponent, View _root, int _localFieldCount, ListHeaderBinding header, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.list = list;
  }
}

/*
 * Abstract data-binding base for a layout with a RecyclerView and an included header, whose own
 * binding is kept so the header's views are reached through includedBinding.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {
  protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, IncludedHeaderBinding includedBinding, AppCompatTextView titleView) {
    // The super call must run first; after it, the RecyclerView and the included binding are
    // stored in final fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.includedBinding = includedBinding;
  }

  public final RecyclerView recyclerView;

  public final IncludedHeaderBinding includedBinding;
}

/*
 * Data-binding class for the add_osta_list_item row, which has a round check box, a container and
 * title and subtitle text views. inflate takes the default binding component and calls
 * inflateWithComponent, which inflates the layout through ViewDataBinding.inflateInternal.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.views.CircleCheckBox;

public abstract class CheckableItemBinding extends ItemCheckBinding {
  public final CircleCheckBox checkBox;

  public final RelativeLayout container;

  public final AppCompatTextView titleView;

  public final AppCompatTextView subtitleView;

  protected CheckableItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View checkBoxLayout, CircleCheckBox checkBox, RelativeLayout container,
      AppCompatTextView titleView, AppCompatTextView subtitleView) {
    // The superclass takes titleView before checkBoxLayout, so the arguments are reordered here.
    // subtitleView is not passed up and is kept only in this class.
    super(_bindingComponent, _root, _localFieldCount, titleView, checkBoxLayout, checkBox, container);
    this.checkBox = checkBox;
    this.container = container;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Deprecated
  public static CheckableItemBinding inflateWithComponent(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return ViewDataBinding.<CheckableItemBinding>inflateInternal(inflater, R.layout.add_osta_list_item, parent, attachToParent, bindingComponent);
  }

  public static CheckableItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
}

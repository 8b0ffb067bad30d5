/*
 * Holds final references to the views of a data-bound layout so callers can reach them as fields;
 * being abstract, it is created only through a subclass that passes each view to the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.base.views.CollectionPicker;
import com.rensanor.ostabase.base.views.expandablelayout.ExpandableLayout;

public abstract class CollectionBinding extends ViewDataBinding {
  public final AppCompatButton primaryButton;

  public final ImageButton closeButton;

  public final ImageView iconImage;

  public final AppCompatButton secondaryButton;

  public final ImageView bannerImage;

  /**
   * The CollectionPicker is kept in the same way as the standard widgets, so callers use it
   * directly through this field.
   */
  public final CollectionPicker picker;

  public final AppCompatTextView titleText;

  public final AppCompatTextView subtitleText;

  public final CardView topCard;

  public final CardView bottomCard;

  protected CollectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton primaryButton, ImageButton closeButton, ImageView iconImage,
      AppCompatButton secondaryButton, ImageView bannerImage, CollectionPicker picker,
      ExpandableLayout expandableLayout, AppCompatTextView captionText,
      AppCompatTextView descriptionText, AppCompatTextView footerText, AppCompatTextView titleText,
      AppCompatTextView noteText, AppCompatTextView subtitleText, CardView topCard,
      CardView bottomCard) {
    // The first three arguments go unchanged to ViewDataBinding; each view argument that has a
    // matching field is then assigned once, and because the fields are final they cannot be
    // repointed later.
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryButton = primaryButton;
    this.closeButton = closeButton;
    this.iconImage = iconImage;
    this.secondaryButton = secondaryButton;
    this.bannerImage = bannerImage;
    this.picker = picker;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.topCard = topCard;
    this.bottomCard = bottomCard;
  }
}

package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;

import com.rensanor.ostabase.base.views.CustomPinView;

/**
 * The FASTag PIN page as the recharge PIN screen names its views: flipper, title and visibility
 * toggle are the flipper, message and PIN icon of FragmentFastagPinBinding.
 */
public abstract class AddostaFastagPinBinding extends FragmentFastagPinBinding {

    public final ViewFlipper flipper;

    public final AppCompatTextView title;

    public final ImageView visibilityToggle;

    protected AddostaFastagPinBinding(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            IncludedHeaderBinding buttonLayout,
            ViewFlipper viewFlipper,
            AppCompatTextView messageText,
            CustomPinView pinView,
            ImageView pinIcon) {
        super(_bindingComponent, _root, _localFieldCount, buttonLayout, viewFlipper, messageText, pinView, pinIcon);
        this.flipper = viewFlipper;
        this.title = messageText;
        this.visibilityToggle = pinIcon;
    }
}

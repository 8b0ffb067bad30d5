package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.base.views.CustomPinView;

/**
 * Views of the FASTag PIN page (layout fragment_addosta_fastag_pin, which FASTag registration and
 * recharge share): the flipper, the message, the submit button, the PIN boxes and their toggle.
 */
public abstract class FragmentFastagPinBinding extends ViewDataBinding {

    public final IncludedHeaderBinding buttonLayout;

    public final ViewFlipper viewFlipper;

    public final AppCompatTextView messageText;

    public final CustomPinView pinView;

    public final ImageView pinIcon;

    protected FragmentFastagPinBinding(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            IncludedHeaderBinding buttonLayout,
            ViewFlipper viewFlipper,
            AppCompatTextView messageText,
            CustomPinView pinView,
            ImageView pinIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonLayout = buttonLayout;
        this.viewFlipper = viewFlipper;
        this.messageText = messageText;
        this.pinView = pinView;
        this.pinIcon = pinIcon;
    }
}

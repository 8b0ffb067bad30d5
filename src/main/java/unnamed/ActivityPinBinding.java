package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the activity_pin layout: the screen's PinBinding.
 */
public class ActivityPinBinding extends PinBinding {
    public ActivityPinBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

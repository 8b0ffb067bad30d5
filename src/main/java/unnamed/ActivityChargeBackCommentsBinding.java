package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the activity_charge_back_comments layout: the screen's ActivityChargebackBinding.
 */
public class ActivityChargeBackCommentsBinding extends ActivityChargebackBinding {
    public ActivityChargeBackCommentsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

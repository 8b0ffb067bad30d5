package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the activity_add_payment layout: the screen's AddPaymentBinding.
 */
public class ActivityAddPaymentBinding extends AddPaymentBinding {
    public ActivityAddPaymentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

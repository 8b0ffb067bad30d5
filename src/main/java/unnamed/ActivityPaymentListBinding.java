package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the activity_payment_list layout: the screen's PaymentListBinding.
 */
public class ActivityPaymentListBinding extends PaymentListBinding {
    public ActivityPaymentListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

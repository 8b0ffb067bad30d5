package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the fragment_payment_settings layout: the screen's PaymentSettingsBinding.
 */
public class FragmentPaymentSettingsBinding extends PaymentSettingsBinding {
    public FragmentPaymentSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

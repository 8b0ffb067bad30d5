package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the fragment_otp layout: the screen's FragmentPaymentOtpBinding.
 */
public class FragmentOtpBinding extends FragmentPaymentOtpBinding {
    public FragmentOtpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

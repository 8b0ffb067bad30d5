package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the fragment_success layout: the screen's ActivityTransactionStatusBinding.
 */
public class FragmentSuccessBinding extends ActivityTransactionStatusBinding {
    public FragmentSuccessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the fragment_pin layout: the screen's FragmentAddPinBinding.
 */
public class FragmentPinBinding extends FragmentAddPinBinding {
    public FragmentPinBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

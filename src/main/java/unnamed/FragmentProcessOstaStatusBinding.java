package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the fragment_process_osta_status layout: the screen's ProcessOstaSuccessBinding.
 */
public class FragmentProcessOstaStatusBinding extends ProcessOstaSuccessBinding {
    public FragmentProcessOstaStatusBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

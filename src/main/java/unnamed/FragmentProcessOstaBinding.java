package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the fragment_process_osta layout: the screen's ProcessOstaFragmentBinding.
 */
public class FragmentProcessOstaBinding extends ProcessOstaFragmentBinding {
    public FragmentProcessOstaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the activity_operators layout: the screen's OperatorBinding.
 */
public class ActivityOperatorsBinding extends OperatorBinding {
    public ActivityOperatorsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

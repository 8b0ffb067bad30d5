package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the activity_edit_osta layout: the screen's EditOstaBinding.
 */
public class ActivityEditOstaBinding extends EditOstaBinding {
    public ActivityEditOstaBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

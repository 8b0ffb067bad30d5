package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the activity_osta_detail layout: the screen's OstaDetailBinding.
 */
public class ActivityOstaDetailBinding extends OstaDetailBinding {
    public ActivityOstaDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

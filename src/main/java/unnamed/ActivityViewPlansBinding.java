package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the activity_view_plans layout: the screen's ActivityViewPlanBinding.
 */
public class ActivityViewPlansBinding extends ActivityViewPlanBinding {
    public ActivityViewPlansBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

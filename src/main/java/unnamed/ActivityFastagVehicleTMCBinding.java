package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding the osta mapper creates for the activity_fastag_vehicle_t_m_c layout: the screen's FastagVehicleTMCBinding.
 */
public class ActivityFastagVehicleTMCBinding extends FastagVehicleTMCBinding {
    public ActivityFastagVehicleTMCBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}

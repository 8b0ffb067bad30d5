package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the recharge plan page 5 (3G plans): the list of plans.
 */
public abstract class FragmentRechargePlanPicker5Binding extends ListBinding {
    protected FragmentRechargePlanPicker5Binding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount, recyclerView);
    }
}

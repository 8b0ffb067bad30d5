package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the recharge plan page 6 (4G plans): the list of plans.
 */
public abstract class FragmentRechargePlanPicker6Binding extends ListBinding {
    protected FragmentRechargePlanPicker6Binding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount, recyclerView);
    }
}

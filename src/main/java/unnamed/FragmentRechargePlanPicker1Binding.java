package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the recharge plan page 1 (Top Up plans): the list of plans.
 */
public abstract class FragmentRechargePlanPicker1Binding extends ListBinding {
    protected FragmentRechargePlanPicker1Binding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount, recyclerView);
    }
}

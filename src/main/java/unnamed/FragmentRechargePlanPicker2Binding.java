package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the recharge plan page 2 (special plans): the list of plans.
 */
public abstract class FragmentRechargePlanPicker2Binding extends ListBinding {
    protected FragmentRechargePlanPicker2Binding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount, recyclerView);
    }
}

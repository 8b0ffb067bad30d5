package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the recharge plan page 4 (2G plans): the list of plans.
 */
public abstract class FragmentRechargePlanPicker4Binding extends ListBinding {
    protected FragmentRechargePlanPicker4Binding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount, recyclerView);
    }
}

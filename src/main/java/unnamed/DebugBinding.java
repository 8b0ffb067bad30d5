package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for the debug page: the list of logged requests and the proceed button.
 */
public abstract class DebugBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public final IncludedHeaderBinding proceedBinding;

    protected DebugBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, IncludedHeaderBinding proceedBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.proceedBinding = proceedBinding;
    }
}

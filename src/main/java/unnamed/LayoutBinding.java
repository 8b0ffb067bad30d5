/*
 * Abstract data-binding base for a layout whose root is a RelativeLayout, exposed as rootLayout.
 * Subclasses implement setViewModel to take a BindingViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;

    /**
     * Hands the binding component, root view and field count to ViewDataBinding before keeping the
     * root layout.
     */
    protected LayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            RelativeLayout rootLayout,
                            FrameLayout frameLayout,
                            View actionView,
                            TextView titleView,
                            TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

    public abstract void setViewModel(BindingViewModel viewModel);
}

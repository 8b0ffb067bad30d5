/*
 * Abstract data-binding base for a layout holding a fragment container, keeping the included
 * InnerBinding passed as hostPosterLayout in the public field fragmentContainer.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

public abstract class FragmentContainerBinding2 extends ViewDataBinding {
    public final InnerBinding fragmentContainer;

    protected FragmentContainerBinding2(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView flBaseFragment, InnerBinding hostPosterLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = hostPosterLayout;
    }
}

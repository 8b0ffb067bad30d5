package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

/**
 * Views of a layout that holds an included toolbar and a fragment container (activity_add_fastag).
 * The included toolbar is the contained binding that FragmentContainerBinding runs.
 */
public abstract class BaseDataBinding extends ViewDataBinding {

    public final FragmentContainerView fragmentContainer;

    public final InnerBinding toolbar;

    protected final InnerBinding mContainedBinding;

    protected BaseDataBinding(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            FragmentContainerView fragmentContainer,
            InnerBinding toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
        this.mContainedBinding = toolbar;
    }
}

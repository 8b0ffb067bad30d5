/*
 * Data-binding holder for a layout that exposes only its animation view to callers. A subclass
 * passes the inflated root and child views in, and the constructor forwards the component, root
 * and local field count to ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.base.views.AnimationView;

public abstract class AnimationBinding extends ViewDataBinding {

    public final AnimationView animationView;

    protected AnimationBinding(Object _bindingComponent,
                               View _root,
                               int _localFieldCount,
                               AnimationView animation,
                               AppCompatTextView changeLog) {
        super(_bindingComponent, _root, _localFieldCount);
        // Only the animation view is stored in a field, so it is the one child reachable through
        // this binding.
        this.animationView = animation;
    }
}

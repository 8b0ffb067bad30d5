/*
 * Abstract data-binding holder that exposes one AppCompatImageView and an InnerBinding as public
 * final fields, set once by the protected constructor after ViewDataBinding receives the
 * component, root and field count.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageBinding extends ViewDataBinding {

    public final AppCompatImageView imageView;

    public final InnerBinding innerBinding;

    protected ImageBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView imageView, InnerBinding innerBinding) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.innerBinding = innerBinding;
    }
}

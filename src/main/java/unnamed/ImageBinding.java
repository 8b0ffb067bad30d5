package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ImageBinding extends ViewDataBinding {

    public final AppCompatImageView imageView;

    public final InnerBinding innerBinding;

    /**
     * Stores the image view and the nested InnerBinding as given.
     */
    protected ImageBinding(Object obj, View view, int i, AppCompatImageView appCompatImageView, InnerBinding innerBinding) {
        super(obj, view, i);
        this.imageView = appCompatImageView;
        this.innerBinding = innerBinding;
    }
}

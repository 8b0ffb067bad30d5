/*
 * Abstract data-binding holder for a layout with an ImageButton, two text views and a
 * ConstraintLayout, plus static factories. inflate supplies DataBindingUtil's default binding
 * component and delegates to inflateInternal, which inflates one fixed layout resource through
 * ViewDataBinding and casts the result to this type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

public abstract class ImageButtonLayoutBinding extends ViewDataBinding {

    public final ImageButton imageButton;

    public final ConstraintLayout rootLayout;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    /**
     * Arguments bind by position; view2 sits between subtitleText and rootLayout, so misordered
     * arguments compile whenever the types still fit.
     */
    protected ImageButtonLayoutBinding(Object bindingComponent, View root, int localFieldCount, ImageButton imageButton, AppCompatTextView titleText, AppCompatTextView subtitleText, View view2, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.imageButton = imageButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rootLayout = rootLayout;
    }

    @Deprecated
    public static ImageButtonLayoutBinding inflateInternal(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // The cast assumes R.layout.fastag_payment_list_item inflates to this binding type.
        return (ImageButtonLayoutBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fastag_payment_list_item, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * attachToParent follows LayoutInflater's rule: true adds the inflated root to viewGroup.
     */
    public static ImageButtonLayoutBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflateInternal(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}

/*
 * Holds the seven view references of the profile header layout as final fields, for a generated
 * implementation to fill. The constructor passes the binding component, root and local field count
 * to ViewDataBinding and stores each view in order. Callers must keep this parameter order:
 * several views share a type, so a swapped pair would still compile.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.home.views.crescent.CrescentContainer;

/**
 * Binding for the profile header: the avatar in its frame over the crescent, the name and the
 * details.
 */
public abstract class CrescentLayoutBindingBase extends ViewDataBinding {
    public final LinearLayout headerContainer;

    public final CrescentContainer crescentView;

    public final AppCompatTextView titleText;

    public final ImageView avatarImage;

    public final RelativeLayout avatarFrame;

    public final AppCompatTextView detailText;

    public final AppCompatTextView nameText;

    protected CrescentLayoutBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout headerContainer, CrescentContainer crescentView, AppCompatTextView titleText,
            ImageView avatarImage, RelativeLayout avatarFrame, AppCompatTextView detailText,
            AppCompatTextView nameText) {
        // The local field count sizes the list of observed fields that ViewDataBinding keeps for
        // this binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerContainer = headerContainer;
        this.crescentView = crescentView;
        this.titleText = titleText;
        this.avatarImage = avatarImage;
        this.avatarFrame = avatarFrame;
        this.detailText = detailText;
        this.nameText = nameText;
    }
}

package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the home toolbar: the menu and search buttons and the logo on the toolbar root.
 */
public abstract class ToolbarBindingBase extends ViewDataBinding {
    public final ImageButton menuButton;

    public final ImageButton searchButton;

    public final Toolbar toolbar;

    public final ImageView logoImage;

    protected ToolbarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton menuButton, ImageButton searchButton, Toolbar toolbar, ImageView logoImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.menuButton = menuButton;
        this.searchButton = searchButton;
        this.toolbar = toolbar;
        this.logoImage = logoImage;
    }
}

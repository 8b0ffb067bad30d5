package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for a web page: the web view and the progress bar shown while it loads.
 */
public abstract class WebBindingBase extends ViewDataBinding {
    public final ProgressBar progressBar;

    public final WebView webView;

    protected WebBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            ProgressBar progressBar, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
    }
}

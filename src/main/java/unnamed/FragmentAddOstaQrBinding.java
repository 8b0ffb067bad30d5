package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.R;

/**
 * Binding for the osta QR page: the header, the QR image in its frame, the osta number and its
 * formatted form with the copy button, the loader, the save and share controls and the done and
 * close buttons. The views the generated binding does not hand over are found by id in the root.
 */
public abstract class FragmentAddOstaQrBinding extends ViewDataBinding {
    public final ImageButton closeButton;

    public final LinearLayout qrContainer;

    public final AppCompatTextView headerText;

    public final AppCompatTextView ostaText;

    public final AppCompatTextView ostaInfoText;

    public final ImageView qrImage;

    public final AppCompatTextView doneButton;

    public final LinearLayout rootLayout;

    public final ImageButton copyButton;

    public final View loadingView;

    public final View saveButton;

    public final View shareButton;

    protected FragmentAddOstaQrBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageButton closeButton, LinearLayout qrContainer, AppCompatTextView headerText,
            AppCompatTextView ostaText, AppCompatTextView ostaInfoText, ImageView qrImage,
            AppCompatTextView doneButton, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.qrContainer = qrContainer;
        this.headerText = headerText;
        this.ostaText = ostaText;
        this.ostaInfoText = ostaInfoText;
        this.qrImage = qrImage;
        this.doneButton = doneButton;
        this.rootLayout = rootLayout;
        this.copyButton = _root.findViewById(R.id.copy_button);
        this.loadingView = _root.findViewById(R.id.loading_view);
        this.saveButton = _root.findViewById(R.id.save_button);
        this.shareButton = _root.findViewById(R.id.share_button);
    }
}

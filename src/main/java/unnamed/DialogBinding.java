/*
 * Abstract data-binding base for a dialog layout that exposes six of its constructor's views as
 * public final fields.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class DialogBinding extends ViewDataBinding {
    public final AppCompatButton confirmButton;
    public final AppCompatTextView titleText;
    public final AppCompatTextView messageText;
    public final AppCompatTextView cancelText;
    public final AppCompatTextView okText;
    public final LinearLayout buttonContainer;

    protected DialogBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout buttonsContainer, AppCompatButton cancelButton, AppCompatButton confirmButton1, LinearLayout contentContainer, AppCompatTextView messageText1, AppCompatTextView messageText2, AppCompatTextView messageText3, AppCompatTextView messageText4, AppCompatTextView messageText5, AppCompatTextView messageText6, AppCompatTextView messageText7, AppCompatTextView messageText8, AppCompatTextView messageText9, LinearLayout contentWrapper, LinearLayout root) {
        super(_bindingComponent, _root, _localFieldCount);
        // Fields take their views from these parameters: cancelButton becomes confirmButton,
        // messageText1 titleText, messageText4 messageText, messageText6 cancelText, messageText7
        // okText, and root buttonContainer, so a field holds the view named by its parameter.
        this.confirmButton = cancelButton;
        this.titleText = messageText1;
        this.messageText = messageText4;
        this.cancelText = messageText6;
        this.okText = messageText7;
        this.buttonContainer = root;
    }
}

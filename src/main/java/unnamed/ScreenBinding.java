/*
 * Abstract data-binding base for a screen that exposes seven of its constructor arguments as
 * public final fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class ScreenBinding extends ViewDataBinding {
    public final IncludedHeaderBinding contentInfo;
    public final ImageView closeImage;
    public final ConstraintLayout rootLayout;
    public final ImageView searchImage;
    public final AppCompatEditText searchInput;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;

    protected ScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backBtn, ImageView btnRefresh, AppCompatEditText cardNumber, View divider1, AppCompatTextView dropdownPlaceholder1, AppCompatTextView dropdownPlaceholder2, AppCompatTextView enterNumberText, View etCvv, CardView etName, IncludedHeaderBinding headerLayout, TextInputLayout tilCardNumber, TextInputLayout tilName, ConstraintLayout rootLayout2, CardView tilExpDate) {
        super(_bindingComponent, _root, _localFieldCount);
        // Fields take their views from these parameters: backBtn becomes closeImage, btnRefresh
        // searchImage, cardNumber searchInput, dropdownPlaceholder2 titleText, enterNumberText
        // subtitleText, headerLayout contentInfo, and rootLayout2 rootLayout.
        this.closeImage = backBtn;
        this.searchImage = btnRefresh;
        this.searchInput = cardNumber;
        this.titleText = dropdownPlaceholder2;
        this.subtitleText = enterNumberText;
        this.contentInfo = headerLayout;
        this.rootLayout = rootLayout2;
    }
}

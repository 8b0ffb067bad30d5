/*
 * Abstract data-binding base for a form layout that exposes its switch, title, input layouts,
 * icon, two buttons, two edit texts and footer as public final fields, so callers reach the views
 * directly instead of looking them up.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class PaymentFormBinding extends ViewDataBinding {
  /**
   * The first three arguments go to ViewDataBinding and the rest are the layout's views, one per
   * parameter. Each public field is final and must be assigned here exactly once, so adding a view
   * field means adding both a constructor parameter and an assignment in this constructor.
   */
  protected PaymentFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat switchToggle, AppCompatTextView titleText, TextInputLayout inputLayout,
      AppCompatImageView iconImage, AppCompatButton primaryButton, AppCompatButton secondaryButton,
      AppCompatTextView subtitleView, AppCompatTextView hintView, AppCompatEditText firstInput,
      AppCompatEditText secondInput, View dividerView, TextInputLayout secondInputLayout,
      AppCompatTextView helperView, AppCompatTextView footerText, LinearLayout containerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.switchToggle = switchToggle;
    this.titleText = titleText;
    this.inputLayout = inputLayout;
    this.iconImage = iconImage;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.secondInputLayout = secondInputLayout;
    this.footerText = footerText;
  }

  public final SwitchCompat switchToggle;

  public final AppCompatTextView titleText;

  public final TextInputLayout inputLayout;

  public final AppCompatImageView iconImage;

  public final AppCompatButton primaryButton;

  public final AppCompatButton secondaryButton;

  public final AppCompatEditText firstInput;

  public final AppCompatEditText secondInput;

  public final TextInputLayout secondInputLayout;

  public final AppCompatTextView footerText;
}

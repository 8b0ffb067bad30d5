/*
 * Holds final references to the views of a data-bound form layout (text fields, spinners, radio
 * buttons, layouts and dividers) plus the toolbarBinding, headerBinding and footerBinding objects,
 * so callers reach them all as fields.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract, so an instance exists only through a subclass that supplies every view to the
 * constructor.
 */
public abstract class FormLayoutBinding extends ViewDataBinding {
  public final LinearLayout containerLayout;

  public final IncludedHeaderBinding toolbarBinding;

  public final LinearLayout sectionLayout;

  public final LinearLayout footerLayout;

  public final AppCompatEditText inputField;

  public final RadioButton optionRadio;

  public final AppCompatTextView labelText;

  public final Spinner firstSpinner;

  public final Spinner secondSpinner;

  public final AppCompatTextView hintText;

  public final AppCompatTextView valueText;

  public final AppCompatTextView statusText;

  public final AppCompatTextView captionText;

  public final AppCompatTextView errorText;

  public final RadioButton secondOptionRadio;

  public final LinearLayout detailsLayout;

  public final View dividerTop;

  public final View dividerBottom;

  public final AppCompatEditText amountInput;

  public final InnerBinding headerBinding;

  public final ItemCardDetailsBinding footerBinding;

  protected FormLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout, IncludedHeaderBinding toolbarBinding,
      LinearLayout sectionLayout, LinearLayout footerLayout, AppCompatEditText inputField,
      View spacerView, AppCompatTextView subtitleView, RadioButton optionRadio,
      TextInputLayout inputLayout, AppCompatTextView labelText, Spinner firstSpinner,
      Spinner secondSpinner, AppCompatTextView hintText, AppCompatTextView valueText,
      AppCompatTextView statusText, AppCompatTextView captionText, AppCompatTextView errorText,
      View bottomSpacer, RadioButton secondOptionRadio, RadioGroup optionGroup,
      LinearLayout detailsLayout, View dividerTop, View dividerBottom, AppCompatTextView noteText,
      AppCompatEditText amountInput, InnerBinding headerBinding, ItemCardDetailsBinding footerBinding,
      RelativeLayout bottomLayout) {
    // The first three arguments go unchanged to ViewDataBinding; the remaining arguments are views
    // or binding objects, and each one with a matching field is assigned exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.toolbarBinding = toolbarBinding;
    this.sectionLayout = sectionLayout;
    this.footerLayout = footerLayout;
    this.inputField = inputField;
    this.optionRadio = optionRadio;
    this.labelText = labelText;
    this.firstSpinner = firstSpinner;
    this.secondSpinner = secondSpinner;
    this.hintText = hintText;
    this.valueText = valueText;
    this.statusText = statusText;
    this.captionText = captionText;
    this.errorText = errorText;
    this.secondOptionRadio = secondOptionRadio;
    this.detailsLayout = detailsLayout;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.amountInput = amountInput;
    // headerBinding and footerBinding are assigned from the constructor just like the plain views
    // and, being final, cannot be replaced afterwards.
    this.headerBinding = headerBinding;
    this.footerBinding = footerBinding;
  }
}

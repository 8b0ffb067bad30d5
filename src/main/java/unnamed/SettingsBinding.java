package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.base.views.CircleCheckBox;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for a settings form with spinners, check boxes, a switch, input layouts and an included
 * toolbar binding.
 */
public abstract class SettingsBinding extends ViewDataBinding {

    public final AppCompatTextView titleLabel;

    public final AppCompatSpinner modeSpinner;

    public final AppCompatTextView modeLabel;

    public final AppCompatSpinner unitSpinner;

    public final CircleCheckBox firstCheckBox;

    public final CircleCheckBox secondCheckBox;

    public final AppCompatEditText valueInput;

    public final TextInputLayout valueLayout;

    public final SwitchCompat enableSwitch;

    public final IncludedHeaderBinding toolbarBinding;

    public final ImageView iconView;

    public final AppCompatSpinner typeSpinner;

    public final TextInputLayout nameLayout;

    public final TextInputLayout rangeLayout;

    public final TextInputLayout unitLayout;

    public final TextInputLayout noteLayout;

    public final AppCompatTextView hintLabel;

    /**
     * Arguments map to fields by position within each view type, not by name. Reordering the
     * parameters rebinds fields to different views.
     */
    protected SettingsBinding(Object obj, View view, int i, AppCompatTextView appCompatTextView, AppCompatSpinner appCompatSpinner, AppCompatTextView appCompatTextView2, AppCompatSpinner appCompatSpinner2, AppCompatEditText appCompatEditText, AppCompatSpinner appCompatSpinner3, View view2, ImageView imageView, IncludedHeaderBinding includedHeaderBinding, LinearLayout linearLayout, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, TextInputLayout textInputLayout3, TextInputLayout textInputLayout4, TextInputLayout textInputLayout5, LinearLayout linearLayout2, LinearLayout linearLayout3, CircleCheckBox circleCheckBox, CircleCheckBox circleCheckBox2, SwitchCompat switchCompat, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView appCompatTextView5, AppCompatTextView appCompatTextView6, AppCompatTextView appCompatTextView7) {
        super(obj, view, i);
        // modeLabel is the second AppCompatTextView, titleLabel the fifth and hintLabel the sixth.
        this.modeSpinner = appCompatSpinner;
        this.modeLabel = appCompatTextView2;
        this.unitSpinner = appCompatSpinner2;
        this.valueInput = appCompatEditText;
        this.typeSpinner = appCompatSpinner3;
        this.iconView = imageView;
        this.toolbarBinding = includedHeaderBinding;
        // The five TextInputLayouts fill name, value, unit, range and note layouts, in that order.
        this.nameLayout = textInputLayout;
        this.valueLayout = textInputLayout2;
        this.unitLayout = textInputLayout3;
        this.rangeLayout = textInputLayout4;
        this.noteLayout = textInputLayout5;
        // The first CircleCheckBox argument becomes firstCheckBox and the second becomes
        // secondCheckBox.
        this.firstCheckBox = circleCheckBox;
        this.secondCheckBox = circleCheckBox2;
        this.enableSwitch = switchCompat;
        this.hintLabel = appCompatTextView6;
        this.titleLabel = appCompatTextView5;
    }
}

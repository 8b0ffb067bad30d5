/*
 * Abstract data-binding holder for a layout with three spinners, an edit text, five
 * TextInputLayout wrappers, two CircleCheckBox views, a SwitchCompat, an ImageView and a nested
 * toolbar object. The protected constructor passes the first three arguments to ViewDataBinding
 * and copies views into public final fields.
 */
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
     * The five TextInputLayout parameters run name, value, unit, range and note; because they
     * share one type, swapping two at a call site compiles and binds the wrong layout.
     */
    protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView appCompatTextView, AppCompatSpinner modeSpinner, AppCompatTextView modeLabel, AppCompatSpinner unitSpinner, AppCompatEditText valueInput, AppCompatSpinner typeSpinner, View view2, ImageView iconView, IncludedHeaderBinding toolbarBinding, LinearLayout linearLayout, TextInputLayout nameLayout, TextInputLayout valueLayout, TextInputLayout unitLayout, TextInputLayout rangeLayout, TextInputLayout noteLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, CircleCheckBox firstCheckBox, CircleCheckBox secondCheckBox, SwitchCompat enableSwitch, AppCompatTextView appCompatTextView3, AppCompatTextView appCompatTextView4, AppCompatTextView titleLabel, AppCompatTextView hintLabel, AppCompatTextView appCompatTextView7) {
        super(_bindingComponent, _root, _localFieldCount);
        this.modeSpinner = modeSpinner;
        this.modeLabel = modeLabel;
        this.unitSpinner = unitSpinner;
        this.valueInput = valueInput;
        this.typeSpinner = typeSpinner;
        this.iconView = iconView;
        // toolbarBinding holds another object rather than a view, so anything inside it is reached
        // through that object.
        this.toolbarBinding = toolbarBinding;
        this.nameLayout = nameLayout;
        this.valueLayout = valueLayout;
        this.unitLayout = unitLayout;
        this.rangeLayout = rangeLayout;
        this.noteLayout = noteLayout;
        // The two CircleCheckBox fields come from consecutive parameters of the same type, so
        // their order at the call site decides which becomes the first one.
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.enableSwitch = enableSwitch;
        this.hintLabel = hintLabel;
        // titleLabel is set from the 26th parameter, not from the leading appCompatTextView
        // argument.
        this.titleLabel = titleLabel;
    }
}

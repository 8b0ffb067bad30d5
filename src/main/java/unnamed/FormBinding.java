package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for a form. Most inputs have a matching TextInputLayout, and the header comes from an
 * included binding.
 */
public abstract class FormBinding extends ViewDataBinding {

    public final TextInputLayout addressLayout;

    public final AppCompatEditText cityInput;

    public final AppCompatEditText extraInput;

    public final AppCompatEditText addressInput;

    public final AppCompatTextView bottomLabel;

    public final TextInputLayout countryLayout;

    public final Spinner countrySpinner;

    public final TextInputLayout emailLayout;

    public final AppCompatEditText emailInput;

    public final TextInputLayout extraLayout;

    public final TextInputLayout firstNameLayout;

    public final AppCompatEditText firstNameInput;

    public final AppCompatSpinner genderSpinner;

    public final TextInputLayout genderLayout;

    public final TextInputLayout postcodeLayout;

    public final AppCompatEditText postcodeInput;

    public final ImageView photoView;

    public final TextInputLayout photoLayout;

    public final TextInputLayout cityLayout;

    public final AppCompatTextView regionLabel;

    public final AppCompatSpinner regionSpinner;

    public final TextInputLayout regionLayout;

    public final TextInputLayout stateLayout;

    public final AppCompatEditText stateInput;

    public final IncludedHeaderBinding headerBinding;

    public final AppCompatTextView titleLabel;

    public final AppCompatEditText phoneInput;

    public final TextInputLayout phoneLayout;

    public final AppCompatSpinner typeSpinner;

    public final AppCompatTextView typeLabel;

    public final TextInputLayout typeLayout;

    /**
     * Arguments map to fields by position within each view type, not by name. Reordering the
     * parameters silently rebinds fields to different views.
     */
    protected FormBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatEditText appCompatEditText, AppCompatSpinner appCompatSpinner, AppCompatTextView appCompatTextView4, AppCompatEditText appCompatEditText2, AppCompatEditText appCompatEditText3, Spinner spinner, AppCompatSpinner appCompatSpinner2, AppCompatTextView appCompatTextView5, AppCompatEditText appCompatEditText4, AppCompatEditText appCompatEditText5, AppCompatEditText appCompatEditText6, AppCompatEditText appCompatEditText7, AppCompatEditText appCompatEditText8, AppCompatSpinner appCompatSpinner3, View view2, AppCompatTextView appCompatTextView6, AppCompatTextView appCompatTextView7, AppCompatTextView appCompatTextView8, AppCompatTextView appCompatTextView9, AppCompatTextView appCompatTextView10, AppCompatTextView appCompatTextView11, ImageView imageView, IncludedHeaderBinding includedHeaderBinding, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, TextInputLayout textInputLayout3, TextInputLayout textInputLayout4, TextInputLayout textInputLayout5, TextInputLayout textInputLayout6, TextInputLayout textInputLayout7, TextInputLayout textInputLayout8, TextInputLayout textInputLayout9, TextInputLayout textInputLayout10, TextInputLayout textInputLayout11, TextInputLayout textInputLayout12, TextInputLayout textInputLayout13, LinearLayout linearLayout, AppCompatTextView appCompatTextView12, AppCompatTextView appCompatTextView13, LinearLayout linearLayout2, AppCompatTextView appCompatTextView14, AppCompatTextView appCompatTextView15, AppCompatTextView appCompatTextView16) {
        super(bindingComponent, root, localFieldCount);
        // The eight edit texts fill firstName, phone, email, address, city, postcode, state and
        // extra inputs, in that order.
        this.firstNameInput = appCompatEditText;
        this.genderSpinner = appCompatSpinner;
        // titleLabel is the fourth AppCompatTextView and regionLabel the fifth. The sixth through
        // tenth are not assigned here.
        this.titleLabel = appCompatTextView4;
        this.phoneInput = appCompatEditText2;
        this.emailInput = appCompatEditText3;
        // countrySpinner is a plain Spinner, unlike the AppCompatSpinner fields.
        this.countrySpinner = spinner;
        this.regionSpinner = appCompatSpinner2;
        this.regionLabel = appCompatTextView5;
        this.addressInput = appCompatEditText4;
        this.cityInput = appCompatEditText5;
        this.postcodeInput = appCompatEditText6;
        this.stateInput = appCompatEditText7;
        this.extraInput = appCompatEditText8;
        this.typeSpinner = appCompatSpinner3;
        // typeLabel is the eleventh AppCompatTextView and bottomLabel the fifteenth.
        this.typeLabel = appCompatTextView11;
        this.photoView = imageView;
        this.headerBinding = includedHeaderBinding;
        // textInputLayout through textInputLayout13 fill firstName, phone, email, address, city,
        // postcode, state, extra, type, country, region, gender and photo layouts, in that order.
        this.firstNameLayout = textInputLayout;
        this.phoneLayout = textInputLayout2;
        this.emailLayout = textInputLayout3;
        this.addressLayout = textInputLayout4;
        this.cityLayout = textInputLayout5;
        this.postcodeLayout = textInputLayout6;
        this.stateLayout = textInputLayout7;
        this.extraLayout = textInputLayout8;
        this.typeLayout = textInputLayout9;
        this.countryLayout = textInputLayout10;
        this.regionLayout = textInputLayout11;
        this.genderLayout = textInputLayout12;
        this.photoLayout = textInputLayout13;
        this.bottomLabel = appCompatTextView15;
    }
}

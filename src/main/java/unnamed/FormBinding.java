/*
 * Abstract data-binding holder for a form layout that exposes edit texts, spinners,
 * TextInputLayout wrappers, a photo ImageView and a header object as public final fields.
 * Subclasses call the protected constructor, which forwards the binding component, root view and
 * local field count to ViewDataBinding and then copies view arguments into the fields. Every field
 * is set once there, and nothing in this class reads or changes them afterwards.
 */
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

public abstract class FormBinding extends ViewDataBinding {

    /**
     * Each field is final, so the compiler requires the constructor to assign it; a new field
     * needs a matching parameter and assignment.
     */
    public final TextInputLayout addressLayout;

    public final AppCompatEditText cityInput;

    public final AppCompatEditText extraInput;

    public final AppCompatEditText addressInput;

    public final AppCompatTextView bottomLabel;

    public final TextInputLayout countryLayout;

    /**
     * countrySpinner is typed as a plain Spinner while the other spinners are AppCompatSpinner, so
     * code that handles all spinners together must use the shared Spinner type.
     */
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
     * Callers match arguments by position, not name, so swapping two parameters of the same type,
     * such as two AppCompatEditText inputs, still compiles and binds the wrong view to a field.
     */
    protected FormBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView2, AppCompatTextView appCompatTextView3, AppCompatEditText firstNameInput, AppCompatSpinner genderSpinner, AppCompatTextView titleLabel, AppCompatEditText phoneInput, AppCompatEditText emailInput, Spinner countrySpinner, AppCompatSpinner regionSpinner, AppCompatTextView regionLabel, AppCompatEditText addressInput, AppCompatEditText cityInput, AppCompatEditText postcodeInput, AppCompatEditText stateInput, AppCompatEditText extraInput, AppCompatSpinner typeSpinner, View view2, AppCompatTextView appCompatTextView6, AppCompatTextView appCompatTextView7, AppCompatTextView appCompatTextView8, AppCompatTextView appCompatTextView9, AppCompatTextView appCompatTextView10, AppCompatTextView typeLabel, ImageView photoView, IncludedHeaderBinding headerBinding, TextInputLayout firstNameLayout, TextInputLayout phoneLayout, TextInputLayout emailLayout, TextInputLayout addressLayout, TextInputLayout cityLayout, TextInputLayout postcodeLayout, TextInputLayout stateLayout, TextInputLayout extraLayout, TextInputLayout typeLayout, TextInputLayout countryLayout, TextInputLayout regionLayout, TextInputLayout genderLayout, TextInputLayout photoLayout, LinearLayout linearLayout, AppCompatTextView appCompatTextView12, AppCompatTextView appCompatTextView13, LinearLayout linearLayout2, AppCompatTextView appCompatTextView14, AppCompatTextView bottomLabel, AppCompatTextView appCompatTextView16) {
        // Java requires the superclass constructor first; ViewDataBinding takes the root view and
        // the count of observed local fields.
        super(bindingComponent, root, localFieldCount);
        this.firstNameInput = firstNameInput;
        this.genderSpinner = genderSpinner;
        // titleLabel comes from the ninth parameter, between genderSpinner and phoneInput, not
        // from the leading text view arguments.
        this.titleLabel = titleLabel;
        this.phoneInput = phoneInput;
        this.emailInput = emailInput;
        this.countrySpinner = countrySpinner;
        this.regionSpinner = regionSpinner;
        this.regionLabel = regionLabel;
        this.addressInput = addressInput;
        this.cityInput = cityInput;
        this.postcodeInput = postcodeInput;
        this.stateInput = stateInput;
        this.extraInput = extraInput;
        this.typeSpinner = typeSpinner;
        this.typeLabel = typeLabel;
        this.photoView = photoView;
        // headerBinding holds another object rather than a view, so anything inside it is reached
        // through that object.
        this.headerBinding = headerBinding;
        // The thirteen TextInputLayouts fill firstName, phone, email, address, city, postcode, state,
        // extra, type, country, region, gender and photo layouts, in that order.
        this.firstNameLayout = firstNameLayout;
        this.phoneLayout = phoneLayout;
        this.emailLayout = emailLayout;
        this.addressLayout = addressLayout;
        this.cityLayout = cityLayout;
        this.postcodeLayout = postcodeLayout;
        this.stateLayout = stateLayout;
        this.extraLayout = extraLayout;
        this.typeLayout = typeLayout;
        this.countryLayout = countryLayout;
        this.regionLayout = regionLayout;
        this.genderLayout = genderLayout;
        this.photoLayout = photoLayout;
        // bottomLabel is taken from the second-to-last parameter, not the last one.
        this.bottomLabel = bottomLabel;
    }
}

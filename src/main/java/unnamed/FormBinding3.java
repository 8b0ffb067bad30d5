/*
 * Abstract data-binding class that keeps public references to the views of a form. The constructor
 * hands the binding component, root view and local field count to ViewDataBinding. It then stores
 * four text inputs and a LinearLayout container as public final fields.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import com.rensanor.ostabase.base.views.CustomEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FormBinding3 extends ViewDataBinding {
    public final AppCompatEditText firstInput;

    public final AppCompatEditText secondInput;

    public final CustomEditText customInput;

    public final AppCompatEditText thirdInput;

    public final LinearLayout container;

    protected FormBinding3(Object _bindingComponent, View _root, int _localFieldCount,
                                    View view,
                                    View secondView, AppCompatEditText firstInput,
                                    AppCompatEditText secondInput, CustomEditText customInput,
                                    AppCompatEditText thirdInput,
                                    View middleView, LinearLayout container,
                                    TextInputLayout firstLayout, TextInputLayout etSecond,
                                    TextInputLayout tvThird,
                                    TextInputLayout textInputLayout, View bottomView) {
        // The other views and TextInputLayouts are accepted as parameters but are not kept in
        // fields.
        super(_bindingComponent, _root, _localFieldCount);

        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.customInput = customInput;
        this.thirdInput = thirdInput;
        this.container = container;
    }
}

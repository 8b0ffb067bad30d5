/*
 * Data-binding holder for a form layout with text labels, two edit fields, a yes/no radio pair, a
 * scroll container and an included list binding. A subclass passes the inflated views to the
 * constructor in a fixed order. The constructor forwards the component, root and local field count
 * to ViewDataBinding, then keeps eleven of them in public final fields.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class FormBinding2 extends ViewDataBinding {

    public final LinearLayout container;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView captionText;
    public final AppCompatEditText nameInput;
    public final AppCompatEditText valueInput;
    /**
     * Binding of an included layout, so that layout's own views are reached through this object
     * rather than directly.
     */
    public final ListBinding2 headerBinding;
    /**
     * The two radio buttons are exposed one by one; the RadioGroup passed to the constructor is
     * not kept as a field.
     */
    public final RadioButton optionYes;
    public final RadioButton optionNo;
    public final NestedScrollView scrollView;
    public final LinearLayout footerLayout;

    /**
     * Parameters are matched to fields by position, not by name. Any caller must keep this exact
     * order of 25 views, or views land in the wrong fields or the call no longer compiles.
     */
    protected FormBinding2(Object _bindingComponent,
                           View _root,
                           int _localFieldCount,
                           LinearLayout layoutA,
                           View viewB,
                           LinearLayout container,
                           LinearLayout layoutD,
                           LinearLayout layoutE,
                           AppCompatTextView label1,
                           AppCompatTextView label2,
                           AppCompatTextView label3,
                           AppCompatTextView label4,
                           AppCompatTextView label5,
                           AppCompatEditText inputName,
                           AppCompatEditText inputValue,
                           View viewH,
                           View viewI,
                           AppCompatTextView label6,
                           ListBinding2 listBinding,
                           RadioButton radioYes,
                           RadioButton radioNo,
                           LinearLayout optionsContainer,
                           RadioGroup radioGroup,
                           NestedScrollView scrollContainer,
                           TextInputLayout inputLayout,
                           View dividerV,
                           LinearLayout footerLayout,
                           AppCompatTextView footerText) {
        // The superclass call comes first, as Java requires, before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // container is the third view parameter, after layoutA and viewB.
        this.container = container;
        this.titleText = label1;
        // subtitleText takes label4, skipping label2 and label3, and captionText takes label5.
        this.subtitleText = label4;
        this.captionText = label5;
        this.nameInput = inputName;
        this.valueInput = inputValue;
        this.headerBinding = listBinding;
        this.optionYes = radioYes;
        this.optionNo = radioNo;
        this.scrollView = scrollContainer;
        this.footerLayout = footerLayout;
    }
}

/*
 * Holds the form's views as public final fields so code holding the binding can reach each one
 * without a lookup. A generated subclass finds the views and hands them to the single constructor,
 * which passes the binding component, root and observed-field count up to ViewDataBinding and then
 * stores each view. Nothing here reads, fills or listens to the views; values and listeners come
 * from whoever holds the binding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of FormFieldsBinding (layout dth_layout): the biller, contact and amount form of the
 * recharge screen, with the included payment section (view_osta_pay). Fields in the order of
 * FormFieldsBinding's super call.
 */
public abstract class ViewBindingBase extends ViewDataBinding {
    /**
     * Final fields: each keeps the view it was given for the whole life of the binding, so a
     * different view can only be swapped in by building a new binding.
     */
    public final AppCompatEditText amountInput;
    public final AppCompatTextView amountLabel;
    public final LinearLayout amountLayout;
    public final LinearLayout formLayout;
    /**
     * Biller views come as a group (layout, name, card, and billerLogo further down), but each is
     * stored on its own, with nothing here linking them.
     */
    public final LinearLayout billerLayout;
    public final AppCompatTextView billerName;
    public final CardView billerCard;
    /**
     * Many parameters share a type (two AppCompatEditText contact inputs, many AppCompatTextView
     * labels), so passing two in swapped order still compiles and silently puts one view behind
     * the other's name.
     */
    public final AppCompatEditText secondaryContactInput;
    public final AppCompatEditText primaryContactInput;
    public final AppCompatTextView primaryContactLabel;
    public final LinearLayout primaryContactLayout;
    /**
     * The three dividers are typed as plain View, so only View methods such as visibility can be
     * used on them without a cast.
     */
    public final View amountDivider;
    public final View primaryContactDivider;
    public final View secondaryContactDivider;
    public final TextInputLayout secondaryContactInputLayout;
    public final ImageView billerLogo;
    public final AppCompatTextView secondaryContactLabel;
    public final LinearLayout secondaryContactLayout;
    public final AppCompatTextView changeBiller;
    public final AppCompatTextView changeBillerIcon;
    public final LinearLayout changeBillerLayout;
    /**
     * A nested binding, not a view: the included section's own views are reached through this
     * object's fields.
     */
    public final ListBinding2 paymentSection;
    /**
     * Both RadioButton fields are held apart from rechargeTypeGroup; this class keeps no selection
     * state, so which option is checked must be read from the views.
     */
    public final RadioButton radioDefaultOption;
    public final RadioButton operatorInfoSwitch;
    public final LinearLayout operatorInfoLayout;
    public final RadioGroup rechargeTypeGroup;
    public final AppCompatTextView titleText;
    /**
     * As a NestedScrollView, contentLayout holds one direct child and scrolls it when the form is
     * taller than the space it is given.
     */
    public final NestedScrollView contentLayout;
    public final AppCompatTextView operatorInfoText;
    public final AppCompatTextView inputTitle;
    public final LinearLayout inputContainer;
    public final LinearLayout footerLayout;

    /**
     * Every parameter after localFieldCount must come in exactly this order; each is stored
     * unchanged into the field of the same name, and none is checked for null, so a missing view
     * only shows up when that field is used.
     */
    protected ViewBindingBase(Object bindingComponent, View root, int localFieldCount,
            AppCompatEditText amountInput, AppCompatTextView amountLabel, LinearLayout amountLayout,
            LinearLayout formLayout, LinearLayout billerLayout, AppCompatTextView billerName, CardView billerCard,
            AppCompatEditText secondaryContactInput, AppCompatEditText primaryContactInput,
            AppCompatTextView primaryContactLabel, LinearLayout primaryContactLayout, View amountDivider,
            View primaryContactDivider, View secondaryContactDivider, TextInputLayout secondaryContactInputLayout,
            ImageView billerLogo, AppCompatTextView secondaryContactLabel, LinearLayout secondaryContactLayout,
            AppCompatTextView changeBiller, AppCompatTextView changeBillerIcon, LinearLayout changeBillerLayout,
            ListBinding2 paymentSection, RadioButton radioDefaultOption, RadioButton operatorInfoSwitch,
            LinearLayout operatorInfoLayout, RadioGroup rechargeTypeGroup, AppCompatTextView titleText,
            NestedScrollView contentLayout, AppCompatTextView operatorInfoText, AppCompatTextView inputTitle,
            LinearLayout inputContainer, LinearLayout footerLayout) {
        // The superclass must be set up first, as Java requires; localFieldCount tells
        // ViewDataBinding how many observable fields the subclass will register listeners for.
        super(bindingComponent, root, localFieldCount);
        this.amountInput = amountInput;
        this.amountLabel = amountLabel;
        this.amountLayout = amountLayout;
        this.formLayout = formLayout;
        this.billerLayout = billerLayout;
        this.billerName = billerName;
        this.billerCard = billerCard;
        this.secondaryContactInput = secondaryContactInput;
        this.primaryContactInput = primaryContactInput;
        this.primaryContactLabel = primaryContactLabel;
        this.primaryContactLayout = primaryContactLayout;
        this.amountDivider = amountDivider;
        this.primaryContactDivider = primaryContactDivider;
        this.secondaryContactDivider = secondaryContactDivider;
        this.secondaryContactInputLayout = secondaryContactInputLayout;
        this.billerLogo = billerLogo;
        this.secondaryContactLabel = secondaryContactLabel;
        this.secondaryContactLayout = secondaryContactLayout;
        this.changeBiller = changeBiller;
        this.changeBillerIcon = changeBillerIcon;
        this.changeBillerLayout = changeBillerLayout;
        this.paymentSection = paymentSection;
        this.radioDefaultOption = radioDefaultOption;
        this.operatorInfoSwitch = operatorInfoSwitch;
        this.operatorInfoLayout = operatorInfoLayout;
        this.rechargeTypeGroup = rechargeTypeGroup;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.operatorInfoText = operatorInfoText;
        this.inputTitle = inputTitle;
        this.inputContainer = inputContainer;
        this.footerLayout = footerLayout;
    }
}

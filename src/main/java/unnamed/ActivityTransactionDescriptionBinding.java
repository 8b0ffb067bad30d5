/*
 * Holds the complaint form's views as public final fields, set once by the constructor and never
 * changed. ActivityTransactionDescriptionBindingImpl builds a 14-slot array with mapBindings,
 * casts each slot to the type declared here and passes them in. It then registers, invalidates and
 * runs the two included bindings held in toolbarBinding and proceedBinding.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the transaction complaint form: the transaction's details, the reason, the mobile
 * number and the description, under the toolbar and above the proceed button.
 */
public abstract class ActivityTransactionDescriptionBinding extends ViewDataBinding {
    public final AppCompatTextView amountText;

    public final AppCompatSpinner reasonSpinner;

    /**
     * Typed as a text view, not an edit text, so the cast of slot 11 in the Impl must stay
     * AppCompatTextView.
     */
    public final AppCompatTextView mobileInput;

    public final AppCompatEditText descriptionInput;

    public final AppCompatTextView billerNameText;

    public final AppCompatTextView complaintTypeText;

    public final AppCompatTextView referenceNumberText;

    /**
     * Slot 2, the included view_base_toolbar binding.
     */
    public final InnerBinding toolbarBinding;

    /**
     * Slot 3, the included view_proceed binding.
     */
    public final IncludedHeaderBinding proceedBinding;

    /**
     * Slot 0. The Impl clears its tag after mapping.
     */
    public final RelativeLayout contentLayout;

    public final AppCompatTextView transactionDateText;

    public final AppCompatTextView transactionStatusText;

    public final AppCompatTextView reasonLabel;

    /**
     * Parameters come in the Impl's argument order, not slot order. For example, amountText is
     * slot 8 and reasonSpinner is slot 12.
     */
    protected ActivityTransactionDescriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView amountText, AppCompatSpinner reasonSpinner, AppCompatTextView mobileInput,
            AppCompatEditText descriptionInput, AppCompatTextView billerNameText,
            AppCompatTextView complaintTypeText, AppCompatTextView referenceNumberText,
            InnerBinding toolbarBinding, IncludedHeaderBinding proceedBinding, RelativeLayout contentLayout,
            AppCompatTextView transactionDateText, AppCompatTextView transactionStatusText,
            AppCompatTextView reasonLabel) {
        // _localFieldCount is the number of observable fields the base class tracks. The Impl
        // passes 2.
        super(_bindingComponent, _root, _localFieldCount);
        this.amountText = amountText;
        this.reasonSpinner = reasonSpinner;
        this.mobileInput = mobileInput;
        this.descriptionInput = descriptionInput;
        this.billerNameText = billerNameText;
        this.complaintTypeText = complaintTypeText;
        this.referenceNumberText = referenceNumberText;
        this.toolbarBinding = toolbarBinding;
        this.proceedBinding = proceedBinding;
        this.contentLayout = contentLayout;
        this.transactionDateText = transactionDateText;
        this.transactionStatusText = transactionStatusText;
        this.reasonLabel = reasonLabel;
    }
}

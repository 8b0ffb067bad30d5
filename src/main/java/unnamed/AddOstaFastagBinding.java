/*
 * Holds the fastag top-up screen's views as final fields, set once from the casts
 * AddOstaFastagBindingImpl makes out of its 14 slots. The included pay-button binding is stored
 * twice, publicly as buttonLayout and as the protected proceedBinding. The Impl registers,
 * invalidates, polls and runs the include only through proceedBinding. The amount input sits
 * beside a radio group of four preset options.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the fragment_add_osta_fastag layout that its screen binds (AddOstaFastagBindingImpl
 * fills them): the amount input with its four preset amounts, the card list and the pay button.
 */
public abstract class AddOstaFastagBinding extends ViewDataBinding {

    public final AppCompatTextView titleText;

    public final AppCompatTextView statusText;

    public final AppCompatTextView messageText;

    public final RecyclerView cardList;

    public final AppCompatTextView labelText;

    public final AppCompatEditText amountInput;

    /**
     * Slot 1, the view_proceed include, and the same object as proceedBinding.
     */
    public final IncludedHeaderBinding buttonLayout;

    /** The included pay button, as AddOstaFastagBindingImpl runs it. */
    protected final IncludedHeaderBinding proceedBinding;

    /**
     * Slot 11.
     */
    public final ContentLoadingProgressBar progress;

    /**
     * Slot 5. The four option buttons below are slots 6 to 9 in order.
     */
    public final RadioGroup amountOptions;

    public final RadioButton amountOptionOne;

    public final RadioButton amountOptionTwo;

    public final RadioButton amountOptionThree;

    public final RadioButton amountOptionFour;

    /**
     * Arguments follow the Impl's call order, not slot order. For example, statusText is slot 13
     * and messageText is slot 10.
     */
    protected AddOstaFastagBinding(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            AppCompatTextView titleText,
            AppCompatTextView statusText,
            AppCompatTextView messageText,
            RecyclerView cardList,
            AppCompatTextView labelText,
            AppCompatEditText amountInput,
            IncludedHeaderBinding buttonLayout,
            ContentLoadingProgressBar progress,
            RadioGroup amountOptions,
            RadioButton amountOptionOne,
            RadioButton amountOptionTwo,
            RadioButton amountOptionThree,
            RadioButton amountOptionFour) {
        // _localFieldCount is 1 when the Impl calls this.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.statusText = statusText;
        this.messageText = messageText;
        this.cardList = cardList;
        this.labelText = labelText;
        this.amountInput = amountInput;
        this.buttonLayout = buttonLayout;
        // Set from the same argument as buttonLayout, and both fields are final, so the two always
        // refer to one binding.
        this.proceedBinding = buttonLayout;
        this.progress = progress;
        this.amountOptions = amountOptions;
        this.amountOptionOne = amountOptionOne;
        this.amountOptionTwo = amountOptionTwo;
        this.amountOptionThree = amountOptionThree;
        this.amountOptionFour = amountOptionFour;
    }
}

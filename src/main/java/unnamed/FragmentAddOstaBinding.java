/*
 * Holds the views of a page for choosing a top-up amount and a source, as public final fields that
 * the subclass FragmentAddOstaBindingImpl fills from its bindings array. The constructor takes
 * every view in one fixed order and assigns each to its field once, so the views are set only
 * here. The one field that is not a view, includedHeaderBinding, is a nested binding; the subclass
 * passes calls from its own invalidateAll, hasPendingBindings and executeBindings on to it.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentAddOstaBinding extends ViewDataBinding {

    public final AppCompatTextView amountLabel;

    public final AppCompatTextView emptyText;

    public final AppCompatTextView headerText;

    public final AppCompatTextView ostaAmountText;

    public final AppCompatTextView sourceLabel;

    public final AppCompatTextView topUpLabel;

    /**
     * Two lists share the page, amountList and sourceList, and no adapter is set on either in this
     * class.
     */
    public final RecyclerView amountList;

    public final RecyclerView sourceList;

    public final AppCompatTextView virtualAmountText;

    public final AppCompatEditText amountInput;

    public final TextView currencyText;

    public final TextView ostaAmountLabel;

    public final AppCompatTextView virtualAmountLabel;

    public final LinearLayout topUpLayout;

    /**
     * A nested binding rather than a view; the subclass registers it with setContainedBinding and
     * invalidates and executes it along with itself.
     */
    public final IncludedHeaderBinding includedHeaderBinding;

    public final ContentLoadingProgressBar progressView;

    public final ContentLoadingProgressBar sourceProgress;

    public final CheckBox virtualAmountToggle;

    /**
     * The group and the four option buttons below are separate fields, so code can reach a button
     * directly without looking it up in the group.
     */
    public final RadioGroup amountOptions;

    public final RadioButton optionOne;

    public final RadioButton optionTwo;

    public final RadioButton optionThree;

    public final RadioButton optionFour;

    public final LinearLayout virtualAmountLayout;

    /**
     * Stores the views of the add osta amount and source page in the order the layout binding
     * passes them.
     */
    protected FragmentAddOstaBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView amountLabel,
            AppCompatTextView emptyText, AppCompatTextView headerText, AppCompatTextView ostaAmountText,
            AppCompatTextView sourceLabel, AppCompatTextView topUpLabel, RecyclerView amountList,
            RecyclerView sourceList, AppCompatTextView virtualAmountText, AppCompatEditText amountInput,
            TextView currencyText, TextView ostaAmountLabel, AppCompatTextView virtualAmountLabel,
            LinearLayout topUpLayout, IncludedHeaderBinding includedHeaderBinding, ContentLoadingProgressBar progressView,
            ContentLoadingProgressBar sourceProgress, CheckBox virtualAmountToggle, RadioGroup amountOptions,
            RadioButton optionOne, RadioButton optionTwo, RadioButton optionThree, RadioButton optionFour,
            LinearLayout virtualAmountLayout) {
        // Must come first in the constructor; the subclass passes 1 for localFieldCount, which the
        // base class uses to size its observed-field slots.
        super(bindingComponent, root, localFieldCount);
        this.amountLabel = amountLabel;
        this.emptyText = emptyText;
        this.headerText = headerText;
        this.ostaAmountText = ostaAmountText;
        this.sourceLabel = sourceLabel;
        this.topUpLabel = topUpLabel;
        this.amountList = amountList;
        this.sourceList = sourceList;
        this.virtualAmountText = virtualAmountText;
        this.amountInput = amountInput;
        this.currencyText = currencyText;
        this.ostaAmountLabel = ostaAmountLabel;
        this.virtualAmountLabel = virtualAmountLabel;
        this.topUpLayout = topUpLayout;
        // Stored without a null check; the subclass supplies it by casting bindings[1].
        this.includedHeaderBinding = includedHeaderBinding;
        this.progressView = progressView;
        this.sourceProgress = sourceProgress;
        this.virtualAmountToggle = virtualAmountToggle;
        this.amountOptions = amountOptions;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
        this.optionFour = optionFour;
        this.virtualAmountLayout = virtualAmountLayout;
    }
}

/*
 * Holds the views of the FASTag transaction report screen: a toolbar, a collection picker for the
 * filter, and from and to date fields. It also holds status and type dropdowns, search and
 * reference inputs, the result list, and apply and reset buttons. The class is abstract and only
 * stores what its constructor receives, so a concrete binding must find each view and pass it in
 * the parameter order.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rensanor.ostabase.base.views.CollectionPicker;

/**
 * Views of the activity_fastag_transaction_report layout that its screen binds.
 */
public abstract class FastagTransactionReportBinding extends ViewDataBinding {

    public final InnerBinding toolbar;

    public final LinearLayout anchorView;

    public final CollectionPicker filterPicker;

    /**
     * The from and to dates each come as a triple of TextInputLayout, TextInputEditText and
     * ImageButton, stored as separate fields.
     */
    public final TextInputLayout fromDateLayout;

    public final TextInputEditText fromDateInput;

    public final ImageButton fromDateIcon;

    public final TextInputLayout toDateLayout;

    public final TextInputEditText toDateInput;

    public final ImageButton toDateIcon;

    public final AppCompatSpinner statusDropdown;

    public final AppCompatSpinner typeDropdown;

    public final TextInputEditText searchInput;

    public final TextInputEditText referenceInput;

    public final RecyclerView recyclerView;

    public final AppCompatButton applyButton;

    public final AppCompatButton resetButton;

    protected FastagTransactionReportBinding(Object _bindingComponent,
            View _root,
            int _localFieldCount,
            InnerBinding toolbar,
            LinearLayout anchorView,
            CollectionPicker filterPicker,
            TextInputLayout fromDateLayout,
            TextInputEditText fromDateInput,
            ImageButton fromDateIcon,
            TextInputLayout toDateLayout,
            TextInputEditText toDateInput,
            ImageButton toDateIcon,
            AppCompatSpinner statusDropdown,
            AppCompatSpinner typeDropdown,
            TextInputEditText searchInput,
            TextInputEditText referenceInput,
            RecyclerView recyclerView,
            AppCompatButton applyButton,
            AppCompatButton resetButton) {
        // Only the first three arguments reach the base binding. The views are assigned one to one
        // to the final fields below and stay as given for the binding's life.
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
        this.anchorView = anchorView;
        this.filterPicker = filterPicker;
        this.fromDateLayout = fromDateLayout;
        this.fromDateInput = fromDateInput;
        this.fromDateIcon = fromDateIcon;
        this.toDateLayout = toDateLayout;
        this.toDateInput = toDateInput;
        this.toDateIcon = toDateIcon;
        this.statusDropdown = statusDropdown;
        this.typeDropdown = typeDropdown;
        this.searchInput = searchInput;
        this.referenceInput = referenceInput;
        this.recyclerView = recyclerView;
        this.applyButton = applyButton;
        this.resetButton = resetButton;
    }
}

/*
 * Lets the user dispute one FASTag transaction as a chargeback. setupViews reads the transaction,
 * a list of dispute options and a position string from the launching intent. It fills the reason
 * spinner from the chosen option and starts with the full toll amount locked in the amount field.
 * The radio buttons switch between that locked full amount and an editable partial one, and the
 * spinner keeps reasonCode in step with the chosen reason. On submit the comment and amount are
 * checked, the request fields go into the view model's params map and submitDispute is called; the
 * view model's load state and result LiveData then drive the loading overlay, the message and the
 * return to home.
 */
package com.rensanor.ostabase.fastag.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.FastagTransaction;

import java.util.List;

import unnamed.AnimationHelper;
import unnamed.BaseActivity;
import unnamed.CardFilter;
import unnamed.DisputeViewModel;
import unnamed.ErrorCode;
import unnamed.FastagChargeBackBinding;
import unnamed.LoadState;
import unnamed.LoginNavigator;
import unnamed.UiUtils;
import unnamed.ValidationUtils;

public class FastagChargeBackActivity extends BaseActivity {

    private FastagChargeBackBinding binding;
    private DisputeViewModel viewModel;
    /**
     * Starts as "full" to match the full radio that setupViews checks; onSubmitClick turns it into
     * the "F" or "P" indicator.
     */
    private String amountType = "full";
    private FastagTransaction transaction;
    /**
     * Null until the spinner reports a selection; afterwards holds the chosen reason's code as a
     * string.
     */
    private String reasonCode;
    private String functionCode;
    private FastagDisputeOptions selectedOption;

    /**
     * Success shows the message of the first code in the view model's response, so that list must
     * not be empty, then leaves for the home screen; server errors get a fixed string resource,
     * and any other failure shows the status's own message.
     */
    private void handleReportState(ErrorCode status) {
        if (status.isSuccess()) {
            showMessage(viewModel.getResponse().getCodes().get(0).getMessage());
            LoginNavigator.openDemoHome(this);
        } else if (status.isServerError()) {
            showMessage(getResources().getString(R.string.server_error));
        } else {
            showMessage(status.getErrorMessage());
        }
    }

    /**
     * Acts only for the button that became checked. Full restores the toll amount, locks the field
     * and hides the keyboard, discarding any partial value typed; partial unlocks the field with
     * the cursor at the end of the current text and shows the keyboard.
     */
    private void onAmountTypeChanged(View v) {
        boolean checked = ((RadioButton) v).isChecked();
        int id = v.getId();
        if (id == R.id.full_radio) {
            if (checked) {
                amountType = "full";
                binding.amountInput.setText(transaction.getTollAmount());
                binding.amountInput.setEnabled(false);
                binding.amountInput.clearFocus();
                UiUtils.hideKeyboardFrom(this, binding.amountInput);
            }
        } else if (id == R.id.partial_radio) {
            if (checked) {
                amountType = "partial";
                binding.amountInput.setEnabled(true);
                binding.amountInput.requestFocus();;
                binding.amountInput.requestFocus(binding.amountInput.getText().length());
                binding.amountInput.setSelection(binding.amountInput.getText().length());
                UiUtils.showKeyboard(this);
            }
        }
    }

    private void onSubmitClick(View view) {
        String commentStr = binding.commentInput.getText().toString();
        // The comment is checked before the amount, so an invalid comment is reported even when
        // the amount is also out of range.
        if (!ValidationUtils.isValidInput(commentStr)) {
            showMessage(getString(R.string.invalid_comment));
            return;
        }



        // Compares the typed text against the transaction's toll amount; only when CardFilter
        // accepts it are the params filled and the dispute sent.
        if (CardFilter.isAmountWithinLimit(binding.amountInput.getText().toString(), transaction.getTollAmount())) {
            // getText() yields the field's Editable, and that object, not a String, is what goes
            // into the map.
            viewModel.getParams().put("amount", binding.amountInput.getText());
            // Any type other than "full" maps to "P"; for example a partial choice of 50 on a toll
            // of 120 is sent with indicator "P" and amount 50.
            String amountIndicator = amountType.equals("full") ? "F" : "P";
            viewModel.getParams().put("fullPartialIndicator", amountIndicator);
            viewModel.getParams().put("ostaTransactionReferenceId", transaction.getOstaTransactionReferenceId());
            viewModel.getParams().put("comment", commentStr);
            viewModel.getParams().put("status", functionCode);
            viewModel.getParams().put("reason", reasonCode);
            // The reference id, reason and comment are also passed directly, alongside the params
            // map filled above.
            viewModel.submitDispute(transaction.getOstaTransactionReferenceId(), reasonCode, commentStr);
        }else {
            showMessage(getString(R.string.invalid_amount));
        }
    }

    private void setupViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fastag_charge_back);
        binding.toolbar.titleText.setText(getString(R.string.charge_back_title));
        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.closeButton.setVisibility(View.GONE);
        binding.footer.footerText.setText(getString(R.string.charge_back_title));
        bindBackButton(binding.toolbar.backButton);

        // A missing extra yields null and fails at its first use below; an extra of another type
        // fails the cast.
        transaction = (FastagTransaction) getIntent().getSerializableExtra("intent_fastag");
        List<FastagDisputeOptions> fastagDisputeOptions = (List<FastagDisputeOptions>) getIntent().getSerializableExtra("fastagDisputeOptionsList");

        // "intent_position" must be a decimal string, since Integer.parseInt throws
        // NumberFormatException otherwise, and an index outside the list throws
        // IndexOutOfBoundsException; the same index is parsed again to pick selectedOption.
        List<String> reasonTitles = CardFilter.getReasonTitles(fastagDisputeOptions.get(Integer.parseInt(getIntent().getStringExtra("intent_position"))).getReasons());
        selectedOption = fastagDisputeOptions.get(Integer.parseInt(getIntent().getStringExtra("intent_position")));
        // The function code is sent later as the "status" param.
        functionCode = String.valueOf(selectedOption.getFunctionCode());

        AnimationHelper.scaleIn(binding.getRoot());
        AnimationHelper.scaleIn(binding.toolbar.headerView);
        // Matches the checked full radio and the "full" default of amountType, so the screen opens
        // in the full-amount state.
        binding.amountInput.setText(transaction.getTollAmount());
        binding.fullRadio.setChecked(true);

        // Click listeners rather than change listeners are used, so the programmatic setChecked
        // above does not run onAmountTypeChanged.
        binding.partialRadio.setOnClickListener(view -> onAmountTypeChanged(view));
        binding.fullRadio.setOnClickListener(view -> onAmountTypeChanged(view));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.spinner_item, R.id.spinner_text, reasonTitles);
        binding.reasonSpinner.setAdapter(adapter);
        binding.reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long idx) {
                // The spinner position indexes selectedOption's reasons directly, so the titles
                // list must hold the reasons in the same order as getReasons().
                reasonCode = String.valueOf(selectedOption.getReasons().get(position).getReasonCode());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        binding.footer.submitButton.setOnClickListener(view -> onSubmitClick(view));
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(DisputeViewModel.class);
        viewModel.getLoadState().observe(this, state -> handleLoadingState(state));
        viewModel.getResult().observe(this, status -> handleReportState(status));
    }

    private void handleLoadingState(LoadState loadState) {
        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewModel();
        setupViews();
    }
}

/*
 * Collects and submits a complaint about one transaction, passed in as a serialized
 * TransactionsModel extra. setupViews shows that transaction's amount, biller, reference, date and
 * status as read-only text, prefills the mobile number and loads the complaint reasons. On submit
 * the mobile, description and reason are validated. The transaction's payment reference number is
 * then sent through the view model, whose complaint-model and status observers show either the
 * result dialog or an error.
 */
package com.rensanor.ostabase.help.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.help.model.SubmitComplaintModel;
import com.rensanor.ostabase.help.model.TransactionsModel;

import java.util.Arrays;

import unnamed.ActivityTransactionDescriptionBinding;
import unnamed.BaseActivity;
import unnamed.ComplaintService;
import unnamed.ComplaintViewModel;
import unnamed.DialogClickListener;
import unnamed.DialogManager3;
import unnamed.LoginNavigator;
import unnamed.ErrorCode;
import unnamed.UiUtils;
import unnamed.ValidationUtils;

public class TransactiondescriptionActivity extends BaseActivity {

    private ActivityTransactionDescriptionBinding binding;
    ComplaintViewModel viewModel;
    /**
     * Read in setupViews and again on submit for its payment reference number; it must be present
     * in the intent.
     */
    TransactionsModel transaction;

    /**
     * Same dialog handling as in ServiceComplaintDescriptionActivity: positive dismisses the
     * dialog and restarts at home, and negative does nothing.
     */
    public static void submitComplaint(SubmitComplaintModel complaintModel, Activity activity)
    {
        ComplaintService.getInstance().showResultDialog(complaintModel, activity, new DialogClickListener() {
            @Override
            public void onNegativeClick(View v) {               }

            @Override
            public void onPositiveClick(View v) {

                DialogManager3.getInstance().dismissDialog();
                LoginNavigator.openHomeAndRestart(activity);
            }
        });

    }

    /**
     * Stops at the first failing check in the order mobile, description, reason, with one toast
     * for that check. The mobile number must be both non-empty and valid.
     */
    private Boolean validateInputs(String mobileNo, String description, String reason) {
        if (!(ValidationUtils.isNotEmpty(mobileNo) && ValidationUtils.isValidMobile(mobileNo)))
        {
            UiUtils.showToast(this, this.getResources().getString(R.string.mobile_required));
            return false;
        }

        if (!ValidationUtils.isNotEmpty(description))
        {
            UiUtils.showToast(this, this.getResources().getString(R.string.description_required));
            return false;
        }

        if (!ValidationUtils.isNotEmpty(reason))
        {
            UiUtils.showToast(this, this.getResources().getString(R.string.reason_required));
            return false;
        }        return true;
    }
    /**
     * Suppresses the lint warning about the literal "Transaction" text set below.
     */
    @SuppressLint("SetTextI18n")
    private void setupViews() {
        // Unchecked cast; if the extra is missing, the getter calls below fail on null.
        transaction = (TransactionsModel) getIntent().getSerializableExtra("intent_transaction_details");

        binding = DataBindingUtil.setContentView(this, R.layout.fragment_transaction_description);
        // Reasons come from a fixed string array, so the spinner always has an item to return on
        // submit.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getApplicationContext(), R.layout.spinner_text_item, Arrays.asList(getResources().getStringArray(R.array.transaction_complaint_reasons)));
        binding.reasonSpinner.setAdapter(adapter);
        binding.proceedBinding.button.setBackgroundResource(R.drawable.button_background);
        binding.toolbarBinding.titleText.setText(R.string.transaction_complaint_details);
        binding.amountText.setText(transaction.getAmount());
        binding.proceedBinding.button.setOnClickListener(this::onSubmitButtonClick);
        binding.billerNameText.setText(transaction.getBillerName());
        binding.referenceNumberText.setText(transaction.getPaymentReferenceNumber());
        binding.transactionDateText.setText(transaction.getTransactionDate());
        binding.mobileInput.setText(getIntent().getStringExtra("mobile"));
        binding.transactionStatusText.setText(transaction.getTransactionStatus());
        binding.complaintTypeText.setText("Transaction");

        setupToolbar(binding.toolbarBinding.toolbar);
        bindBackButton(binding.toolbarBinding.backButton);
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(ComplaintViewModel.class);
        // A published complaint model opens the result dialog; failures arrive on the second
        // observer.
        viewModel.getSubmitComplaintResponse().observe(this, x -> this.onComplaintModelChanged(x));
        viewModel.getResponseStatus().observe(this, responseStatus -> this.onSubmitResult(responseStatus));

    }

    private void onComplaintModelChanged(SubmitComplaintModel complaintModel) {
        submitComplaint(complaintModel, this);
    }

    private void onSubmitResult(ErrorCode responseStatus) {
        if(!responseStatus.isSuccess()) {
            showError(responseStatus.getErrorMessage());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupViews();
        this.setupViewModel();
    }

    public void onSubmitButtonClick(View view) {

        String mobileNo = binding.mobileInput.getText().toString();
        String description = binding.descriptionInput.getText().toString();
        String reason = binding.reasonSpinner.getSelectedItem().toString();
        if (validateInputs(mobileNo, description, reason)) {
            // The complaint type is the fixed string "transaction", and the transaction is
            // identified by its payment reference number, not by any field the user can edit.
            viewModel.submitTransactionComplaint(
                    this,
                    String.valueOf(binding.mobileInput.getText()),
                    "transaction",
                    transaction.getPaymentReferenceNumber(),
                    binding.descriptionInput.getText().toString(),
                    binding.reasonSpinner.getSelectedItem().toString()
            );
        }
    }

}

/*
 * Builds a dispute form in one of two modes chosen from intent extras and submits it through
 * DisputeViewModel. With "intent_fastag" true and a "selected_options" extra, it shows an amount
 * field with full/partial radio buttons and a reason spinner filled from that one option. With a
 * "fastagDisputeOptionsList" extra, a second spinner picks the dispute type and reloads the reason
 * spinner for it. Spinner listeners fill shared fields (reasonCode, functionCode, reasonsText,
 * osta, amountMode), and onSubmitClicked reads them into the view model's params map before
 * calling raiseDispute or raiseFastagDispute. The view model's load state and result then drive
 * the loader, the messages and the move to the home screen.
 */
package com.rensanor.ostabase.dispute.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.OstaCard;

import java.util.List;
import java.util.Objects;

import unnamed.AnimationHelper;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DateUtils;
import unnamed.DisputeViewModel;
import unnamed.ErrorCode;
import unnamed.FilePathUtils;
import unnamed.FormLayoutBinding;
import unnamed.LoadState;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.UiUtils;
import unnamed.ValidationUtils;
import okhttp3.MultipartBody;

public class FastagDisputeActivity extends BaseActivity {

    private FormLayoutBinding binding;
    private DisputeViewModel viewModel;
    private ArrayAdapter reasonAdapter;
    private OstaCard ostaCard;
    /**
     * Reason code sent as "reason" and passed to the raise call; it stays 0 until a reason spinner
     * selection or the submit lookup sets it.
     */
    private int reasonCode;
    private FastagDisputeOptions selectedOptions;
    /**
     * Starts empty, so submitting without touching either radio button sends the partial indicator
     * "P"; only "full" gives "F".
     */
    private String amountMode = "";
    /**
     * Set from the bound card, and set again at submit when a reason adapter exists; used for the
     * "osta" param and by raiseDispute.
     */
    private String osta;
    /**
     * Both are set by the dispute-type spinner and sent only in options-list mode; reasonsText
     * stays null when the chosen type has no reasons.
     */
    private String functionCode, reasonsText;
    /**
     * Names shown in the reason spinner. loadReasons replaces this list on each dispute-type
     * change, so an index into it always refers to the currently selected type.
     */
    private List<String> reasons;
    private List<FastagDisputeOptions> disputeOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initViews();
        initViewModel();
    }

    private void initViews() {


        binding = DataBindingUtil.setContentView(this, R.layout.activity_dispute_fastag);

        binding.headerBinding.titleText.setText(getString(R.string.raise_dispute));
        binding.headerBinding.toolbar.setVisibility(View.VISIBLE);
        binding.headerBinding.menuButton.setVisibility(View.GONE);
        binding.toolbarBinding.label.setText(getString(R.string.raise_dispute));

        setupToolbar(binding.headerBinding.toolbar);

        binding.footerLayout.setVisibility(View.VISIBLE);
        // When the card extra is absent the footer is hidden, and osta is filled only at submit,
        // by reading the same "osta_card" key as a string.
        ostaCard = (OstaCard) getIntent().getSerializableExtra("osta_card");
        if (ostaCard != null) {
            binding.errorText.setText(getIntent().getStringExtra("title"));
            // The amount extra is parsed with Double.valueOf, so on this path a missing or
            // non-numeric amount throws; the rupee sign is added only for display.
            binding.valueText.setText(String.format("₹%s", AppUtils.formatAmount(Double.valueOf(getIntent().getStringExtra("osta_amount")))));
            binding.statusText.setText(getIntent().getStringExtra("intent_start"));
            binding.captionText.setText(getIntent().getStringExtra("intent_osta_time"));
            bindCard(ostaCard);
        } else {
            binding.footerLayout.setVisibility(View.GONE);
        }
        // Single-option mode needs both extras. onSubmitClicked repeats the same check to choose
        // the matching params.
        if (getIntent().getBooleanExtra("intent_fastag", false) && getIntent().getSerializableExtra("selected_options") != null) {
            binding.containerLayout.setVisibility(View.VISIBLE);
            binding.detailsLayout.setVisibility(View.VISIBLE);
            setReasonViewsVisibility(View.VISIBLE);
            selectedOptions = (FastagDisputeOptions) getIntent().getSerializableExtra("selected_options");
            if (selectedOptions != null)
                reasons = AppUtils.getReasonNames(selectedOptions.getReasons());

            if (selectedOptions != null)
                binding.headerBinding.titleText.setText(selectedOptions.getDisputeName());
            // Prefills the full amount with any rupee sign stripped; for example, "₹250.00"
            // becomes "250.00".
            binding.inputField.setText(getIntent().getStringExtra("osta_amount").replace("₹", ""));
            binding.secondOptionRadio.setOnClickListener(this::onAmountModeClicked);
            binding.optionRadio.setOnClickListener(this::onAmountModeClicked);
            reasonAdapter = new ArrayAdapter(getApplicationContext(), R.layout.item_spinner_text, reasons);
            binding.firstSpinner.setAdapter(reasonAdapter);
            binding.firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Indexes getReasons() by the spinner position, so the names list must keep
                    // the order and length of getReasons().
                    reasonCode = selectedOptions.getReasons().get(binding.firstSpinner.getSelectedItemPosition()).getReasonCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            binding.containerLayout.setVisibility(View.GONE);
            binding.detailsLayout.setVisibility(View.GONE);
        }
        // Options-list mode hides the amount container, which also turns off amount validation at
        // submit, and shows the dispute-type spinner.
        if (getIntent().getSerializableExtra("fastagDisputeOptionsList") != null) {
            binding.footerLayout.setVisibility(View.GONE);
            binding.containerLayout.setVisibility(View.GONE);
            binding.footerLayout.setVisibility(View.GONE);
            binding.secondSpinner.setVisibility(View.VISIBLE);
            binding.hintText.setVisibility(View.VISIBLE);
            binding.dividerBottom.setVisibility(View.VISIBLE);
            disputeOptions = (List<FastagDisputeOptions>) getIntent().getSerializableExtra("fastagDisputeOptionsList");
            List<String> options = AppUtils.getDisputeNames(disputeOptions);
            ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.item_spinner_text, options);
            binding.secondSpinner.setAdapter(adapter);
            binding.secondSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    functionCode = String.valueOf(disputeOptions.get(position).getFunctionCode());

                    // Null or empty reasons hide the reason views. reasonsText then stays null.
                    reasonsText = null;
                    if (disputeOptions.get(position).getReasons() == null || disputeOptions.get(position).getReasons().isEmpty()) {
                        setReasonViewsVisibility(View.GONE);
                    } else {
                        setReasonViewsVisibility(View.VISIBLE);
                        // loadReasons installs a fresh reason adapter whose listener does nothing,
                        // so in this mode the reason is read from the spinner position at submit.
                        loadReasons(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        AnimationHelper.scaleIn(binding.getRoot());
        AnimationHelper.scaleIn(binding.headerBinding.headerView);
        AnimationHelper.scaleIn(binding.errorText);
        AnimationHelper.scaleIn(binding.valueText);
        AnimationHelper.scaleIn(binding.statusText);
        AnimationHelper.scaleIn(binding.captionText);
        binding.toolbarBinding.button.setOnClickListener(this::onSubmitClicked);

    }

    private void initViewModel() {

        viewModel = new ViewModelProvider(this).get(DisputeViewModel.class);
        viewModel.getLoadingState().observe(this, this::onLoadingChanged);
        viewModel.getResult().observe(this, this::onResultError);
    }

    private void onLoadingChanged(LoadState loadState) {

        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * On success, shows the message of the first code in the view model's response and opens the
     * home screen, so a successful response must hold at least one code. With no response it shows
     * a generic message; any other error shows its own message.
     */
    private void onResultError(ErrorCode errorCode) {

        if (errorCode.isSuccess()) {
            showMessage(viewModel.getResponse().getCodes().get(0).getMessage());
            LoginNavigator.openDemoHome(this);
        } else if (errorCode.isNoResponse()) {
            showMessage(getResources().getString(R.string.something_went_wrong));
        } else {
            showMessage(errorCode.getErrorMessage());
        }
    }

    /**
     * Both amount radios share this handler and are told apart by view id. A click that leaves the
     * button unchecked changes nothing.
     */
    private void onAmountModeClicked(View view) {

        boolean checked = ((RadioButton) view).isChecked();

        int viewId = view.getId();

        if (viewId == R.id.radio_full_amount) {
            if (checked) {
                this.amountMode = "full";
                // Full mode restores the original amount and locks the field, so the amount sent
                // is the whole amount.
                binding.inputField.setText(getIntent().getStringExtra("osta_amount").replace("₹", ""));
                binding.inputField.setEnabled(false);
                binding.inputField.clearFocus();
                UiUtils.hideKeyboardFrom(this, binding.inputField);
            }

        } else if (viewId == R.id.radio_partial_amount) {
            if (checked) {
                this.amountMode = "partial";
                binding.inputField.setEnabled(true);
                binding.inputField.requestFocus();
                binding.inputField.requestFocus(Objects.requireNonNull(binding.inputField.getText()).length());
                // Puts the cursor after the existing text so a partial amount can be edited in
                // place.
                binding.inputField.setSelection(binding.inputField.getText().length());
                UiUtils.showKeyboard(this);
            }
        }
    }

    private void onSubmitClicked(View view) {

        // The comment is read from the amountInput binding. It is validated only after the reason
        // and osta lookup below.
        String comment = Objects.requireNonNull(binding.amountInput.getText()).toString();
        // Reason and osta are refreshed only when a reason adapter exists; otherwise reasonCode
        // keeps its last value, or 0 if it was never set.
        if (reasonAdapter != null) {
            if (getIntent().getBooleanExtra("intent_fastag", false) && getIntent().getSerializableExtra("selected_options") != null) {
                reasonCode = selectedOptions.getReasons().get(binding.firstSpinner.getSelectedItemPosition()).getReasonCode();
            } else {
                // The code and text come from the reason chosen for the selected dispute type.
                FastagDisputeOptions option = disputeOptions.get(binding.secondSpinner.getSelectedItemPosition());
                // Uses the names list loaded for the selected type, so reasonsText is the display
                // name of the chosen reason.
                if (option.getReasons() != null && !option.getReasons().isEmpty()) {
                    reasonCode = option.getReasons().get(binding.firstSpinner.getSelectedItemPosition()).getReasonCode();
                    reasonsText = reasons.get(binding.firstSpinner.getSelectedItemPosition());
                }
            }
            this.osta = ostaCard != null ? ostaCard.getOsta() : getIntent().getStringExtra("osta_card");
        }
        if (!ValidationUtils.isValid(comment)) {
            showMessage(getString(R.string.enter_valid_comment));
            return;
        }
        // The container stays visible only when the single-option extras were present and no
        // options list was passed. Only then is the entered amount checked against the original
        // and sent.
        if (binding.containerLayout.getVisibility() == View.VISIBLE) {
            if (!AppUtils.isValidAmount(Objects.requireNonNull(binding.inputField.getText()).toString(), (getIntent().getStringExtra("osta_amount").replace("₹", "")))) {
                showMessage(getString(R.string.enter_valid_amount));
                return;
            }
            // Stores the field's Editable itself rather than a String.
            viewModel.getParams().put("amount", binding.inputField.getText());
        }

        if (getIntent().getBooleanExtra("intent_fastag", false) && getIntent().getSerializableExtra("selected_options") != null) {
            // Any mode other than "full", including the initial empty one, maps to "P".
            String fullPartialIndicator = amountMode.equals("full") ? "F" : "P";
            viewModel.getParams().put("fullPartialIndicator", fullPartialIndicator);
            viewModel.getParams().put("osta", this.osta);
            viewModel.getParams().put("status", selectedOptions.getFunctionCode());
            viewModel.getParams().put("encryptedOsta", getIntent().getStringExtra("intent_fastag_encrypted"));
        }
        // Both raise paths get these two params; the options-list branch then replaces "reason"
        // with the reason text.
        viewModel.getParams().put("reason", reasonCode);
        viewModel.getParams().put("comment", comment);
        if (getIntent().getSerializableExtra("fastagDisputeOptionsList") == null) {
            viewModel.raiseDispute(this.osta, String.valueOf(reasonCode), comment);
        } else {
            viewModel.getParams().put("status", functionCode);
            viewModel.getParams().put("reason", reasonsText);
            viewModel.getParams().put("chargebackTxnId", getIntent().getStringExtra("intent_fastag_encrypted"));
            // Sends the raw amount extra, with any rupee sign it carries, rather than the edited
            // field.
            viewModel.getParams().put("amount", getIntent().getStringExtra("osta_amount"));
            viewModel.raiseFastagDispute(String.valueOf(reasonCode), comment);
        }
    }

    /**
     * Rebuilds the reason spinner for the dispute type at position. The caller makes the reason
     * views visible first, and an empty names list hides them again here. The no-op listener
     * replaces the single-option one, so no reasonCode is set on selection.
     */
    private void loadReasons(int position) {
        reasons = AppUtils.getReasonNames(disputeOptions.get(position).getReasons());
        if (reasons.size() != 0) {
            reasonAdapter = new ArrayAdapter(getApplicationContext(), R.layout.item_spinner_text, reasons);
            binding.firstSpinner.setAdapter(reasonAdapter);
            binding.firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            binding.firstSpinner.setVisibility(View.GONE);
            binding.labelText.setVisibility(View.GONE);
            binding.dividerTop.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the footer card summary and records the card's osta for submission.
     */
    private void bindCard(OstaCard card) {

        binding.footerBinding.bankNameText.setText(card.getBankName());
        binding.footerBinding.accountNumberText.setText(card.getAccountNumber());
        binding.footerBinding.statusDetailText.setText("---");
        binding.footerBinding.amountText.setText(OstaCardUtils.getAmountString(card));
        // An issue time that is not a numeric string (a date text, or none) is shown as it is.
        try {
            binding.footerBinding.issueTimeText.setText(DateUtils.formatDateTime(Long.parseLong(card.getIssueTime())));
        } catch (NumberFormatException e) {
            binding.footerBinding.issueTimeText.setText(card.getIssueTime() != null ? card.getIssueTime() : "");
        }
        binding.footerBinding.usageTitleText.setText(OstaCardUtils.getCardUsageTitle(this, card));
        osta = card.getOsta();
        binding.footerBinding.actionButton.setVisibility(View.GONE);


        // Merchant and used time are shown only for processed or in-dispute cards. A null used
        // time keeps the "---" placeholder.
        if (card.getStatus().equals(OstaConstants.SourceStatus.PROCESSED.getStatus()) || card.getStatus().equals(OstaConstants.SourceStatus.IN_DISPUTE.getStatus())) {
            binding.footerBinding.merchantNameText.setText(card.getMerchantName());
            binding.footerBinding.usedTimeText.setText("---");
            if (card.getUsedTime() != null) {
                String usedTime = DateUtils.formatDateTime(Long.parseLong(card.getUsedTime()));
                binding.footerBinding.usedTimeText.setText(usedTime);
            }
        } else {
            binding.footerBinding.merchantNameText.setText("---");
            binding.footerBinding.usedTimeText.setText("---");
        }
    }

    /**
     * Shows or hides the reason spinner, its label and its top divider together.
     */
    private void setReasonViewsVisibility(int visibility) {
        binding.firstSpinner.setVisibility(visibility);
        binding.labelText.setVisibility(visibility);
        binding.dividerTop.setVisibility(visibility);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 123 with RESULT_OK and a non-null data URI. The picked file
        // becomes a multipart part named "tan" and is stored on the view model under the same key.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    MultipartBody.Part file = FilePathUtils.createPart(getApplicationContext(), "tan", uri);
                    viewModel.setFilePart(file);
                    viewModel.setFileKey("tan");
                }
            }
        }
    }
}

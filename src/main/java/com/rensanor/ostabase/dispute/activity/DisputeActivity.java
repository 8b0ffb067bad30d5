/*
 * Lets the user raise a dispute against a card passed in the launching intent by picking a reason,
 * writing a comment and attaching a file through the upload button. onCreate first builds the
 * views and binds the card, which stores the card number and reference id in fields. It then wires
 * the view model observers. Attaching runs a storage permission request, then a file picker, and
 * the picked file is stored in the view model as a multipart part. Submitting validates the
 * comment, fills the view model's params and raises the dispute; on success the activity returns
 * RESULT_OK and closes.
 */
package com.rensanor.ostabase.dispute.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.OstaCard;

import java.util.Arrays;
import java.util.Objects;

import unnamed.ActivityDisputeBinding2;
import unnamed.AnimationHelper;
import unnamed.BaseActivity;
import unnamed.DateUtils;
import unnamed.DisputeViewModel;
import unnamed.ErrorCode;
import unnamed.FilePathUtils;
import unnamed.LoadState;
import okhttp3.MultipartBody;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.PermissionResult;
import unnamed.PermissionRequest;
import unnamed.UiUtils;
import unnamed.ValidationUtils;

public class DisputeActivity extends BaseActivity implements View.OnTouchListener {

    private ActivityDisputeBinding2 binding;
    private DisputeViewModel viewModel;
    private OstaCard card;
    private String ostaNumber;
    /**
     * Holds either the default or the used-card reason list, and its size decides how the spinner
     * position becomes a reason number on submit.
     */
    private ArrayAdapter reasonAdapter;
    private String transactionReferenceId;

    private void onLoadingChanged(LoadState loadState) {
        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * On success the message of the first code in the view model's response is shown, and the
     * launching intent is returned with RESULT_OK before the activity closes.
     */
    private void onDisputeResult(ErrorCode error) {
        if (error.isSuccess()) {
            showMessage(viewModel.getResponse().getCodes().get(0).getMessage());
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        } else if (error.isGeneralError()) {
            showMessage(getResources().getString(R.string.requestFailed));
        } else
            showMessage(error.getErrorMessage());
    }

    /**
     * Clears the view model's denied flag, which onPermissionResult sets again only if the new
     * request is refused with no rationale to show.
     */
    private void onRefreshClick(View view) {
        viewModel.setPermissionDenied(false);
        requestStoragePermission();
    }


    private void onSubmitClick(View view) {
        String comment = Objects.requireNonNull(binding.commentInput.getText()).toString();
        int reason;
        // the reasons list of nine entries is indexed from zero, the others from one
        if (reasonAdapter.getCount() == 9)
            reason = binding.reasonSpinner.getSelectedItemPosition();
        else
            reason = binding.reasonSpinner.getSelectedItemPosition() + 1;

        // With an eight-entry list, picking the third item (position 2) sends reason 3, while with
        // the nine-entry list the same pick sends 2. The comment is validated before anything goes
        // into params.
        if (!ValidationUtils.isValid(comment))
            showMessage(getString(R.string.invalidComment));
        else {
            // The params map also carries the card's encrypted number and reference id, besides
            // the values passed to raiseDispute.
            viewModel.getParams().put("ostaTransactionReferenceId", transactionReferenceId);
            viewModel.getParams().put("osta", ostaNumber);
            viewModel.getParams().put("reason", reason);
            viewModel.getParams().put("comment", comment);
            viewModel.getParams().put("encryptedOsta", card.getEncryptedOsta());
            viewModel.raiseDispute(ostaNumber, String.valueOf(reason), comment);
        }
    }

    /**
     * Fills the card panel and keeps the card number and reference id for onSubmitClick; the
     * action button and info row are hidden for every card.
     */
    private void bindCard(OstaCard card) {
        binding.cardDetails.bankName.setText(card.getBankName());
        binding.cardDetails.accountNumber.setText(card.getAccountNumber());
        binding.cardDetails.rechargeMessage.setText(card.getRechargeBillPayMessage());
        binding.cardDetails.ostaText.setText(OstaCardUtils.formatOsta(card));
        // An issue time that is not a long (a date text, or none) is shown as it is.
        try {
            binding.cardDetails.issueTime.setText(DateUtils.formatDateTime(Long.parseLong(card.getIssueTime())));
        } catch (NumberFormatException e) {
            binding.cardDetails.issueTime.setText(card.getIssueTime() != null ? card.getIssueTime() : "");
        }
        binding.cardDetails.statusText.setText(OstaCardUtils.formatStatus(this, card));
        ostaNumber = card.getOsta();
        transactionReferenceId = card.getOstaTransactionReferenceId();
        binding.cardDetails.actionButton.setVisibility(View.GONE);
        binding.cardDetails.infoRow.setVisibility(View.GONE);
        // Only a processed or in-dispute card with a used time set shows that time formatted, and
        // every other case shows "---". Unlike the issue time, a present used time is parsed as a
        // long with no fallback.
        if (card.getStatus().equals(OstaConstants.SourceStatus.PROCESSED.getStatus()) || card.getStatus().equals(OstaConstants.SourceStatus.IN_DISPUTE.getStatus())) {
            binding.cardDetails.merchantName.setText(card.getMerchantName());
            binding.cardDetails.usedTime.setText("---");
            if (card.getUsedTime() != null)
                binding.cardDetails.usedTime.setText(DateUtils.formatDateTime(Long.parseLong(card.getUsedTime())));
        } else {
            binding.cardDetails.merchantName.setText(card.getMerchantName());
            binding.cardDetails.usedTime.setText("---");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dispute);
        binding.toolbarLayout.titleText.setText(getString(R.string.raiseDispute));
        binding.toolbarLayout.toolbar.setVisibility(View.VISIBLE);
        binding.toolbarLayout.logoImage.setVisibility(View.GONE);
        binding.bottomBar.label.setText(getString(R.string.raiseDispute));
        setupToolbar(binding.toolbarLayout.toolbar);
        binding.titleText.setText(getIntent().getStringExtra("title"));
        // The amount extra is shown after a rupee sign, so "250" becomes "₹250".
        binding.amountText.setText(String.format("₹%s", getIntent().getStringExtra("osta_amount")));
        binding.startText.setText(getIntent().getStringExtra("intent_start"));
        binding.timeText.setText(getIntent().getStringExtra("intent_osta_time"));
        // The card is read under "osta_card", and both bindCard and the reason choice below use it
        // directly.
        card = (OstaCard) getIntent().getSerializableExtra("osta_card");
        bindCard(card);
        ArrayAdapter reasonAllAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnerItem, Arrays.asList(getResources().getStringArray(R.array.reasonsAll)));
        reasonAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnerItem, Arrays.asList(getResources().getStringArray(R.array.reasonsDefault)));
        // The used-card reasons replace the defaults only when a used time is set and
        // DateUtils.isWithinDay reports it outside the day; the all-reasons spinner always gets
        // the full list.
        if (card.getUsedTime() != null)
            if (!DateUtils.isWithinDay(card.getUsedTime()))
                reasonAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinnerItem, Arrays.asList(getResources().getStringArray(R.array.reasonsUsed)));
        binding.reasonsAllSpinner.setAdapter(reasonAllAdapter);
        binding.reasonSpinner.setAdapter(reasonAdapter);
        AnimationHelper.scaleIn(binding.getRoot());
        AnimationHelper.scaleIn(binding.toolbarLayout.headerView);
        AnimationHelper.scaleIn(binding.titleText);
        AnimationHelper.scaleIn(binding.amountText);
        AnimationHelper.scaleIn(binding.startText);
        AnimationHelper.scaleIn(binding.timeText);
        // These listeners use viewModel, which is only set by setupViewModel after initViews
        // returns, so they rely on the call order in onCreate.
        binding.bottomBar.button.setOnClickListener(this::onSubmitClick);
        binding.uploadButton.setOnClickListener(this::onRefreshClick);
        binding.reasonInfo.setOnTouchListener(this);
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(DisputeViewModel.class);
        viewModel.getLoadState().observe(this, this::onLoadingChanged);
        viewModel.getResult().observe(this, this::onDisputeResult);
    }

    /**
     * A grant opens the file picker. A refusal with no rationale to show alerts the user and marks
     * the permission as denied, while a refusal that still allows a rationale does nothing.
     */
    private void onPermissionResult(PermissionResult permission) throws Exception {

        if (permission.granted) {
            LoginNavigator.openFilePicker(this);
        } else if (!permission.shouldShowRationale) {
            UiUtils.showAlert(this, getString(R.string.permissionDeniedTitle), getString(R.string.permissionDeniedMessage));
            viewModel.setPermissionDenied(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 123 that carries a URI is handled; any other
        // result leaves the earlier attachment in place.
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = FilePathUtils.getPath(this, uri);
                    // The part is created under the field name "tan", and the same key is stored
                    // in the view model next to it.
                    MultipartBody.Part part = FilePathUtils.createPart(this, "tan", uri);
                    String name = null;
                    // The shown name is the text after the last slash, so "/storage/docs/bill.pdf"
                    // gives "bill.pdf". With no resolvable path the name stays null, and the
                    // button text is cleared.
                    if (path != null)
                        name = path.substring(path.lastIndexOf("/") + 1);
                    viewModel.setFilePart(part);
                    viewModel.setFileKey("tan");
                    binding.uploadButton.setText(name);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupViewModel();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the reason info view shows the tooltip and consumes the touch; any other view
        // returns false, so its touch is handled as usual.
        if (view.getId() == R.id.reasonInfo) {
            UiUtils.tooltip(this.getApplicationContext(), binding.reasonInfo, R.string.reasonInfo).show();
            return true;
        }
        return false;
    }

    @SuppressLint("CheckResult")
    public void requestStoragePermission() {
        new PermissionRequest(this).request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(this::onPermissionResult);
    }
}

/*
 * Lets the user edit one payment source passed in the "newPaymentSource" extra: an enabled switch,
 * an auto-generate switch, an amount limit on a seek bar and a validity choice from a list.
 * onCreate first loads the source into the view model, then binds its details, then builds the
 * validity list and the seek bar listener. The update button collects the current choices and
 * hands them to updatePaymentSettings; on a successful result the screen sets RESULT_OK and
 * closes, and on failure it shows the error message. Cancel and back both return RESULT_CANCELED.
 */
package com.rensanor.ostabase.payment.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.PaymentSourceModel;
import com.rensanor.ostabase.base.views.ItemClickListener;
import com.rensanor.ostabase.base.views.expandablelayout.ExpandableLayout;

import java.util.Arrays;

import unnamed.AnimationHelper;
import unnamed.BaseActivity;
import unnamed.DateUtils;
import unnamed.ErrorCode;
import unnamed.LoadState;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.PaymentSettingsBinding;
import unnamed.PaymentSettingsViewModel;
import unnamed.TextFormatUtils;
import unnamed.UiUtils;
import unnamed.ValidityAdapter;

public class PaymentSettingsActivity extends BaseActivity {

    private PaymentSettingsBinding binding;
    private PaymentSettingsViewModel viewModel;
    private ValidityAdapter adapter;
    /**
     * Amount limit sent on update as a decimal string, first set to the smaller of the max coin
     * limit and the per-transaction limit, later set only by seek bar moves.
     */
    private String selectedAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.fragment_payment_settings);
        // Must run first, because both following steps read the payment source and bank code from
        // the view model.
        setupViewModel();
        bindPaymentDetails();
        setupOstaList();
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(PaymentSettingsViewModel.class);

        viewModel.setPaymentSource((PaymentSourceModel) getIntent().getSerializableExtra("newPaymentSource"));

        // A true "paymentCount" makes the switch unclickable, and false unchecks it;
        // bindPaymentDetails runs later and sets the checked state again from isPaymentEnabled,
        // overriding this.
        if (getIntent().getExtras().getBoolean("paymentCount")) {
            binding.swPaymentEnabled.setClickable(false);

        } else {
            binding.swPaymentEnabled.setChecked(false);
        }
        viewModel.setEditMode(true);
        viewModel.getProgressState().observe(this, this::handleProgressState);
        viewModel.getResultState().observe(this, this::handleResult);
    }

    /**
     * Only marks the touched row; its value is read from the adapter when update is pressed.
     */
    private void onItemSelected(View view, int position) {
        adapter.setSelectedPosition(position);
    }

    private void handleProgressState(LoadState loadState) {
        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    /**
     * Both extras default to true, so the restart and the "saved" toast happen only when the
     * caller passed false explicitly; otherwise the "updated" toast is shown.
     */
    private void handleResult(ErrorCode errorCode) {
        if (errorCode.isSuccess()) {
            setResult(RESULT_OK, getIntent());
            if (!getIntent().getBooleanExtra("isPaymentAddedForFastag", true)) {
                LoginNavigator.restartFastag(this);
            }
            if(!getIntent().getBooleanExtra("isPaymentAdded", true)) {
                UiUtils.showToast(this, getString(R.string.payment_source_saved));
            } else {
                UiUtils.showToast(this, getString(R.string.payment_source_updated));
            }
            finish();
        } else {
            showMessage(errorCode.getErrorMessage());
        }
    }

    /**
     * Toggles from the current expanded state; the arrow points down at 0 degrees when collapsed
     * and is flipped 180 degrees when expanded.
     */
    public void onValidityButtonClick(View view) {
        if (binding.layoutValidity.isExpanded()) {
            collapseSection(binding.layoutValidity, binding.ivValidityArrow);
        } else {
            expandSection(binding.layoutValidity, binding.ivValidityArrow);
        }
    }

    public void onAmountLimitButtonClick(View view) {
        if (binding.layoutAmountLimit.isExpanded()) {
            collapseSection(binding.layoutAmountLimit, binding.ivAmountArrow);
        } else {
            expandSection(binding.layoutAmountLimit, binding.ivAmountArrow);
        }
    }

    private void collapseSection(ExpandableLayout layout, ImageView arrowImageView) {
        layout.collapse();
        arrowImageView.setRotation(0);
    }

    private void expandSection(ExpandableLayout layout, ImageView arrowImageView) {
        layout.expand();
        arrowImageView.setRotation(180);
    }


    private void setupOstaList() {
        // Stored validity hours are turned into a string and then into the row index that the
        // adapter preselects.
        int ttl = OstaCardUtils.hoursToIndex(String.valueOf(viewModel.getPaymentSource().getOstaTTLInHrs()));
        adapter = new ValidityAdapter(Arrays.asList(getResources().getStringArray(R.array.osta_validity_options)), ttl);
        binding.rvValidity.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        binding.rvValidity.setAdapter(adapter);
        binding.rvValidity.addOnItemTouchListener(new ItemClickListener(getApplicationContext(), this::onItemSelected));

        // The listener is attached after bindPaymentDetails set the initial progress, so the first
        // label and selectedAmount keep the unrounded limit until the bar is moved.
        binding.seekAmountLimit.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("StringFormatMatches")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Round down to whole thousands
                int roundedAmount = progress / 1000 * 1000;
                // Integer division drops the remainder: progress 4750 gives 4750 / 1000 = 4, then
                // 4000; any progress below 1000 gives 0.
                selectedAmount = String.valueOf(roundedAmount);
                binding.tvAmountLimit.setText(TextFormatUtils.smallSizeAfterNewline(String.format(getString(R.string.amount_limit_format), roundedAmount)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @SuppressLint("StringFormatMatches")
    private void bindPaymentDetails() {
        // The drawable name is built from the bank code, so a code "abc" looks up
        // "payment_img_abc".
        binding.ivBankLogo.setImageDrawable(TextFormatUtils.getDrawableByName(
                getApplicationContext(),
                String.format("payment_img_%s", viewModel.getBankCode())));

        binding.tvBankName.setText(
                OstaCardUtils.buildPaymentTypeSpan(
                        getApplicationContext(),
                        viewModel.getPaymentSource().getBankName(),
                        viewModel.getBankCode()));
        binding.tvMaskedLogin.setText(viewModel.getPaymentSource().getMaskedLogin());
        // The added date is stored as a numeric string; a non-numeric value makes parseLong throw
        // NumberFormatException.
        binding.tvDateAdded.setText(DateUtils.formatMonthDayYear(Long.parseLong(viewModel.getPaymentSource().getDateAdded())));
        binding.tvMessage.setText(getIntent().getStringExtra("intent_message"));

        binding.swPaymentEnabled.setChecked(viewModel.isPaymentEnabled());
        binding.swAutoGenerateOsta.setChecked(viewModel.getPaymentSource().isAutoGenerateOsta());

        // Enabled state comes from the view model, and the alpha is derived from that state so a
        // disabled switch looks faded.
        binding.swPaymentEnabled.setEnabled(viewModel.isSwitchEnabled());
        binding.swPaymentEnabled.setAlpha(OstaCardUtils.getAlphaForFlag(binding.swPaymentEnabled.isEnabled()));

        AnimationHelper.scaleIn(binding.ivBankLogo);
        AnimationHelper.scaleIn(binding.tvBankName);
        AnimationHelper.scaleIn(binding.tvMessage);
        AnimationHelper.scaleIn(binding.tvDateAdded);
        AnimationHelper.scaleIn(binding.swPaymentEnabled);
        AnimationHelper.scaleIn(binding.swAutoGenerateOsta);
        AnimationHelper.scaleIn(binding.tvMaskedLogin);


        // The seek bar clamps its progress to the max, so a coin limit above the per-transaction
        // limit shows as a full bar.
        binding.seekAmountLimit.setMax(viewModel.getPaymentSource().getPerTransactionLimit().intValue());
        binding.seekAmountLimit.setProgress(viewModel.getPaymentSource().getMaxCoinLimit().intValue());
        // Takes the smaller of the two limits: a max coin limit of 8000 with a per-transaction
        // limit of 5000 gives 5000.
        int limit = viewModel.getPaymentSource().getMaxCoinLimit() > viewModel.getPaymentSource().getPerTransactionLimit() ? viewModel.getPaymentSource().getPerTransactionLimit().intValue() : viewModel.getPaymentSource().getMaxCoinLimit().intValue();
        selectedAmount = String.valueOf(limit);
        binding.tvAmountLimit.setText(TextFormatUtils.smallSizeAfterNewline(String.format(getString(R.string.amount_limit_format), limit)));
        binding.ivValidityArrow.setOnClickListener(this::onValidityButtonClick);
        binding.ivAmountArrow.setOnClickListener(this::onAmountLimitButtonClick);
        binding.btnInfoAccount.setOnClickListener(this::onInfoAccountButtonClick);
        binding.btnInfoGenerate.setOnClickListener(this::onInfoGenerateButtonClick);
        binding.btnInfoLimit.setOnClickListener(this::onInfoLimitButtonClick);
        binding.btnInfoValidity.setOnClickListener(this::onInfoValidityButtonClick);

        binding.btnCancel.setOnClickListener(this::onCancelButtonClick);
        binding.btnUpdate.setOnClickListener(this::onUpdateButtonClick);
    }

    public void onCancelButtonClick(View view) {
        // Cancel, like back below, hands the caller the original intent with RESULT_CANCELED and
        // skips any update.
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, getIntent());
        finish();
    }

    public void onInfoAccountButtonClick(View view) {
        UiUtils.showCenteredMessageText(getApplicationContext(), binding.btnInfoAccount, getString(R.string.info_payment_account)).show();
    }

    public void onInfoGenerateButtonClick(View view) {
        UiUtils.showCenteredMessageText(getApplicationContext(), binding.btnInfoGenerate, getString(R.string.info_auto_generate_osta)).show();
    }

    public void onInfoLimitButtonClick(View view) {
        UiUtils.showCenteredMessageText(getApplicationContext(), binding.btnInfoLimit, getString(R.string.info_amount_limit)).show();
    }

    public void onInfoValidityButtonClick(View view) {
        UiUtils.showCenteredMessageText(getApplicationContext(), binding.btnInfoValidity, getString(R.string.info_osta_validity)).show();
    }

    public void onUpdateButtonClick(View view) {
        boolean isAutoGenerateEnabled = binding.swAutoGenerateOsta.isChecked();
        // The enabled switch is sent as "1" or "0", while auto-generate stays a boolean.
        String isPaymentSwitchChecked = binding.swPaymentEnabled.isChecked() ? "1" : "0";
        String maxCoinLimit = selectedAmount;
        // Validity is the value of the adapter's currently selected row, preselected from the
        // stored hours unless the user picked another.
        String ostaTTLInHrs = adapter.getSelectedValue();

        viewModel.updatePaymentSettings(maxCoinLimit, ostaTTLInHrs, isPaymentSwitchChecked, isAutoGenerateEnabled);
    }
}

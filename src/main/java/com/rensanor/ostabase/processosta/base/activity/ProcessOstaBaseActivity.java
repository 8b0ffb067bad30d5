/*
 * Base activity for the transfer flow that owns one OstaViewModel2 and reacts to its progress and
 * payment status. Subclasses must call initViewModel before getViewModel returns anything, because
 * the field stays null until then. Fragments reach this same instance through getViewModel. A
 * failed payment shows a toast with the error message, while a successful one shows a toast and
 * restarts at home. showErrorDialog offers a single button that records the acknowledgement and
 * opens the app settings.
 */
package com.rensanor.ostabase.processosta.base.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.rensanor.ostabase.R;

import unnamed.BaseActivity;
import unnamed.ErrorCode;
import unnamed.LoadState;
import unnamed.LoginNavigator;
import unnamed.OstaCardUtils;
import unnamed.OstaViewModel2;
import unnamed.UiUtils;

/**
 * 转账流程的基础 Activity
 * */
public class ProcessOstaBaseActivity extends BaseActivity {
    // 用户点击了(确认)按钮吗？
    private boolean dialogConfirmed;
    /**
     * Shared with hosted fragments through getViewModel, so they observe and drive the same state
     * as this activity.
     */
    private OstaViewModel2 viewModel;


    private void handleCheckResult(LoadState loadState) {
        if (loadState.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }


    private void handlePaymentResult(ErrorCode result) {
        if (!result.isSuccess()) {
            showToast(result.getErrorMessage());
        } else {
            Toast.makeText(this, "Transaction Successful", Toast.LENGTH_SHORT).show();
            // 交易成功后跳转
            LoginNavigator.openHomeAndRestart(this);
        }
    }


    private void observeViewModel() {
        viewModel.getProgressState().observe(this, this::handleCheckResult);
        viewModel.getStatus().observe(this, this::handlePaymentResult);
    }

    /**
     * Sets the flag read by isAcknowledged before leaving for the settings screen, so a subclass
     * can check afterwards that the dialog's button was pressed.
     */
    private void onDialogConfirmed(DialogInterface dialog, int which) {
        dialogConfirmed = true;
        UiUtils.openAppSettings(getApplicationContext());
    }


    public void navigateToResult() {
        // 跳转到结果页
        Bundle bundle = new Bundle();
        // The "am" entry of the scanned barcode map goes through String.valueOf, so a missing
        // amount becomes the text "null". Usage and category are derived from the same map.
        bundle.putString("osta_amount", String.valueOf((viewModel.getBarcodeScannerMap().get("am"))));
        bundle.putString("osta_code", viewModel.getOstaValue());
        bundle.putString("osta_usage", OstaCardUtils.getUsageType(viewModel.getBarcodeScannerMap()));
        bundle.putString("osta_category", OstaCardUtils.getUsageCategory(viewModel.getBarcodeScannerMap()));
        // The bundle keys must match what ProcessOstaSuccessFragment reads from its arguments
        // ("osta_usage" and "osta_category").
        Navigation.findNavController(this, R.id.container).navigate(R.id.process_osta_success_fragment, bundle);
    }

    /**
     *  显示错误对话框
     * */
    protected void showErrorDialog(String title, String message) {
        // Not cancelable, so back or an outside touch cannot dismiss it; the positive button is
        // the only way out.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(
                        getString(R.string.dialog_ok),
                        this::onDialogConfirmed)
                .show();
    }


    public OstaViewModel2 getViewModel() {
        return viewModel;
    }

    protected void initViewModel() {
        viewModel = new ViewModelProvider(this).get(OstaViewModel2.class);
        observeViewModel();
    }

    protected boolean isAcknowledged() {
        return dialogConfirmed;
    }

}

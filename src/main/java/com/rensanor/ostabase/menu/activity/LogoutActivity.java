/*
 * Shows a logout confirmation dialog over a blank layout as soon as the activity starts, and runs
 * the logout through LogoutViewModel once the user confirms. onCreate registers the view-model
 * observers before building the dialog, because the dialog title is already read from the view
 * model. The loading state toggles the shared loading indicator. The logout result closes the
 * LogoutHelper, then either opens the demo home on success or shows the error as a toast and
 * finishes. Cancelling the dialog goes through onBackPressed, which also closes the helper.
 */
package com.rensanor.ostabase.menu.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;

import unnamed.LoginNavigator;
import unnamed.BaseActivity;
import unnamed.DialogClickListener;
import unnamed.DialogHelper;
import unnamed.ErrorCode;
import unnamed.LoadState;
import unnamed.LogoutBinding;
import unnamed.LogoutHelper;
import unnamed.LogoutViewModel;

public class LogoutActivity extends BaseActivity {

    private LogoutViewModel viewModel;
    private LogoutHelper logoutHelper;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closing after the default back handling means both a hardware back press and the
        // dialog's cancel button release the helper.
        logoutHelper.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before showLogoutDialog, which calls viewModel.getTitleRes; swapping the two
        // calls would use a null viewModel.
        observeViewModel();
        showLogoutDialog();
    }

    private void showLogoutDialog() {
        LogoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_logout);
        logoutHelper = new LogoutHelper(binding.root, getIntent(), LogoutActivity.this);
        // The title resource is picked by the view model from the "title" intent extra, which may
        // be absent and then arrives as null.
        DialogHelper.getInstance().show(
                LogoutActivity.this,
                binding.root,
                getString(viewModel.getTitleRes(getIntent().getStringExtra("title"))),
                getString(R.string.confirm),
                getString(R.string.cancel),
                new DialogClickListener() {
                    @Override
                    public void onNegativeClick(View v) {
                        DialogHelper.getInstance().dismiss();
                        onBackPressed();
                    }

                    @Override
                    public void onPositiveClick(View v) {
                        DialogHelper.getInstance().dismiss();
                        viewModel.logout();
                    }
                }
        );
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(LogoutViewModel.class);

        viewModel.getLoadingState().observe(this, loadState -> handleSessionState(loadState));
        viewModel.getResponse().observe(this, result -> handleLogoutResult(result));
    }

    private void handleSessionState(LoadState state) {
        if (state.isLoading()) {
            showLoading();
            return;
        }
        hideLoading();
    }

    private void handleLogoutResult(ErrorCode result) {
        // The helper is closed for success and failure alike, before the two outcomes branch.
        logoutHelper.close();
        if (result.isSuccess()) {
            LoginNavigator.openDemoHome(this);
            return;
        }
        showToast(result.getErrorMessage());
        finish();
    }
}

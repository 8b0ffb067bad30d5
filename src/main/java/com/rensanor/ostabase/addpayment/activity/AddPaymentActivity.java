/*
 * Hosts the add-payment navigation graph and lets the view model choose the start destination,
 * based on whether the launching intent carries "paymentSourceAdded". onCreate builds the binding,
 * then the view model, then the graph, because the graph setup needs the view model. The load
 * state toggles the loading indicator. A successful OTP result opens payment settings with a
 * shared-element transition; a failed one returns to the OTP screen and posts the error to the
 * view model. A back press finishes with RESULT_OK when the view model says so.
 */
package com.rensanor.ostabase.addpayment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import unnamed.AddPaymentBinding;
import unnamed.BaseActivity;
import unnamed.ErrorCode;
import unnamed.LoadState;
import unnamed.LoginNavigator;
import androidx.core.util.Pair;
import unnamed.PaymentViewModel;
import unnamed.UiUtils;

public class AddPaymentActivity extends BaseActivity {

    private AddPaymentBinding binding;
    private PaymentViewModel viewModel;

    /**
     * The view model is passed true when the intent has no payment source. When a source is
     * present it is also stored in the view model, and showSuccessDialog later reads it back from
     * there.
     */
    private void setupNavGraph() {
        int startDestination = viewModel.getStartDestination(
                !getIntent().hasExtra("paymentSourceAdded"));
        if (getIntent().hasExtra("paymentSourceAdded")) {
            viewModel.setPaymentSource((PaymentSourceModel)
                    getIntent().getSerializableExtra("paymentSourceAdded"));
        }
        NavHostFragment navHostFragment =
                (NavHostFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.nav_host_fragment);
        NavGraph graph =
                navHostFragment
                        .getNavController()
                        .getNavInflater()
                        .inflate(R.navigation.add_payment_nav_graph);
        // The start destination is set on the inflated graph before setGraph installs it.
        graph.setStartDestination(startDestination);
        navHostFragment.getNavController().setGraph(graph);
    }

    /**
     * The logo and title views are paired with named transitions for the scene animation. The
     * isPaymentAdded extra defaults to false when it is absent.
     */
    private void showSuccessDialog() {
        LoginNavigator.openPaymentSettings( this,
                true, getIntent().getBooleanExtra("isPaymentAdded", false),
                getString(R.string.payment_added_title),
                viewModel.getPaymentSource(),
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        new Pair<>(binding.toolbarLayout.logoImage, getString(R.string.transition_icon)),
                        new Pair<>(binding.toolbarLayout.titleText, getString(R.string.transition_title))));
    }

    private void setupBinding(){
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_payment);
        binding.toolbarLayout.titleText.setText(
                getString(R.string.add_payment_title));
        binding.toolbarLayout.menuButton.setVisibility(View.GONE);
        setSupportActionBar(binding.toolbarLayout.toolbar);
    }

    private void observeViewModel(){
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        viewModel.getLoadState().observe(this, this::handleLoadState);
        viewModel.getOtpResponse().observe(this, this::handleOtpResult);
    }

    private void handleLoadState(LoadState loadState) {
        if (loadState.isLoading())
            showLoading();
        else
            hideLoading();
    }

    private void handleOtpResult(ErrorCode status) {
        if (status.isSuccess()) {
            showSuccessDialog();
        } else {
            showError(status.getErrorMessage());
            // With inclusive false, everything above the OTP fragment is popped and the OTP
            // fragment stays on top, so the user can retry.
            Navigation.findNavController( this, R.id.nav_host_fragment)
                    .popBackStack(R.id.otpFragment, false);
            // The result's message is copied into INVALID_OTP before it is set on the view model's
            // error holder, so observers receive the text from the result.
            ErrorMessage errorMessage = ErrorMessage.INVALID_OTP;
            errorMessage.setErrorMessage(status.getErrorMessage());
            viewModel.getErrorMessage().setValue(errorMessage);
        }
    }


    public void setMessageText(String message) {
        binding.toolbarLayout.titleText.setText(message);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 124, OK and CANCELED both lead to the same back handling; any other
        // code or result is ignored.
        if (requestCode == 124 && resultCode == Activity.RESULT_OK)
            onBackPressed();
        else if (requestCode == 124 && resultCode == Activity.RESULT_CANCELED)
            onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes with RESULT_OK when the view model says so. Otherwise the
        // navigation stack is popped.
        if (viewModel.shouldFinish()) {
            UiUtils.hideKeyboard(this);
            // The launching intent is returned as the result data.
            setResult(Activity.RESULT_OK,
                    getIntent());
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The order matters: setupNavGraph uses the view model created in observeViewModel.
       setupBinding();
       observeViewModel();
       setupNavGraph();

    }
}

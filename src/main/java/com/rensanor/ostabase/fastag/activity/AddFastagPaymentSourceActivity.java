/*
 * Hosts the screen for adding a payment source and reacts to the PaymentViewModel's OTP outcome.
 * onCreate inflates the data-bound layout first and only then observes the view model, so the
 * loading and OTP callbacks always find the binding in place. A failed OTP pops the navigation
 * stack back to the OTP page and hands the error to the view model. A successful one opens the
 * payment settings screen with shared-element transitions.
 */
package com.rensanor.ostabase.fastag.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;

import unnamed.BaseActivity;
import unnamed.ErrorCode;
import unnamed.LoadState;
import unnamed.LoginNavigator;
import unnamed.PaymentSourceBinding;
import unnamed.PaymentViewModel;
import androidx.core.util.Pair;

public class AddFastagPaymentSourceActivity extends BaseActivity {
    private PaymentViewModel viewModel;
    private PaymentSourceBinding binding;

    // shows or hides the loading indicator
    private void handleLoadingState(LoadState loadState){
        if(loadState.isLoading()){
            showLoading();
        }else{
            hideLoading();
        }
    }

    /**
     * On failure the message is shown and the stack is popped back to otpFragment, with false
     * keeping that page itself. The INVALID_OTP constant then carries the server text to the view
     * model's OTP error LiveData.
     */
    private void handleOtpResult(ErrorCode errorCode){
        if(!errorCode.isSuccess()){
            showMessage(errorCode.getErrorMessage());
            Navigation.findNavController(this, R.id.nav_host_fragment).popBackStack(R.id.otpFragment,false);
            ErrorMessage errorMessage = ErrorMessage.INVALID_OTP;
            errorMessage.setErrorMessage(errorCode.getErrorMessage());
            viewModel.getOtpError().setValue(errorMessage);
        }
        else{
            showSuccessDialog();
        }
    }


    // open success page on successfully paymentsource is added.
    private void showSuccessDialog(){
        // Passes the view model's payment source along, and pairs the toolbar logo and title with
        // their transition names so they animate into the next screen.
        LoginNavigator.openPaymentSettingsForResult(this,true,
                false,
                getString(R.string.fastag_payment_source_added),
                viewModel.getPaymentSource(),
                androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        new Pair<View, String>(binding.toolbar.logoImage, getString(R.string.transition_icon)),
                        new Pair<View, String>(binding.toolbar.titleText, getString(R.string.transition_title))));

    }

    public void setToolbarTitle(String title){
        binding.toolbar.titleText.setText(title);
    }
    private void setupViews(){
        binding = DataBindingUtil.setContentView(AddFastagPaymentSourceActivity.this, R.layout.activity_add_fastag_payment_source);
        setToolbarTitle(this.getString(R.string.osta_add_payment_source));
        binding.toolbar.backButton.setVisibility(View.GONE);
        setupMenuButton(binding.toolbar.menuButton);
    }

    private void observeViewModel(){
        viewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
        viewModel.getLoadingState().observe(this, this::handleLoadingState);
        viewModel.getOtpResponse().observe(this, this::handleOtpResult);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        observeViewModel();
    }
}

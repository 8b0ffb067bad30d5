/*
 * Hosts the nav host of the add-osta screens and owns the OstaViewModel, which its fragments reach
 * through getViewModel. It watches the view model's load state to show or hide loading, and its
 * response to route the flow: success opens the success screen, an invalid pin goes back out as an
 * error message, and other failures show an error. Back presses branch on whether osta details
 * exist and on the source string that fragments set through setSource, and setResult passes the
 * outcome to the caller.
 */
package com.rensanor.ostabase.addosta.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;

import unnamed.AccountDetailsBinding;
import unnamed.BaseActivity;
import unnamed.ErrorCode;
import unnamed.LoadState;
import unnamed.OstaViewModel;
import unnamed.UiUtils;
import unnamed.ViewUtils;

public class AddOstaActivity extends BaseActivity {
    private OstaViewModel viewModel;
    private AccountDetailsBinding binding;
    /**
     * Compared ignoring case in onBackPressed; it stays empty until a fragment calls setSource,
     * and an empty value takes the plain back branch.
     */
    private String source="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is made before the layout is bound: the nav host's first fragment asks
        // for it while the layout inflates. Observers fire once started, when binding is set.
        observeViewModel();
        setupViews();
    }

    private void setupViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_addosta);
        // Only the back button shows, but the hidden close button is wired to the same back
        // handling.
        binding.includedBinding.titleText.setText(getString(R.string.add_osta_title));
        binding.includedBinding.closeButton.setVisibility(View.GONE);
        binding.includedBinding.backButton.setOnClickListener(this::onBackClicked);
        binding.includedBinding.closeButton.setOnClickListener(this::onCancelClicked);
        ViewUtils.applyTitleDescription(binding.includedBinding.titleText, getString(R.string.add_osta_title_description));
    }

    private void observeViewModel() {
        // Scoped to this activity, so the instance outlives configuration changes and every
        // fragment calling getViewModel gets this same object.
        viewModel = new ViewModelProvider(this).get(OstaViewModel.class);
        viewModel.getLoadState().observe(this, this::handleLoadingState);
        viewModel.getResponse().observe(this, this::handleResponse);
    }

    public void setSource(String defaultValue)
    {
        source=defaultValue;
    }

    private void handleLoadingState(LoadState state) {
        if (state.isLoading()) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    private void handleResponse(ErrorCode response) {
        if(response.isSuccess())
        {
            // setLaunchSingleTop(true) stops a second success screen from stacking when one is
            // already on top.
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.osta_success_fragment, null, new NavOptions.Builder().setLaunchSingleTop(true).build());
        }
        else if(response.isInvalidPin()) {
            // The invalid-pin message takes the server's text and is set on the view model's error
            // LiveData rather than shown through showError here.
            ErrorMessage invalidPin = ErrorMessage.INVALID_PIN;
            invalidPin.setErrorMessage(response.getErrorMessage());
            viewModel.getErrorMessage().setValue(invalidPin);
        }
        else if(response.isGeneralError()) {
            this.showError(this.getString(R.string.generic_error));
        }  else {
            // Any other error pops every screen above the add osta screen and keeps that screen,
            // because inclusive is false, before showing the server's message.
            Navigation.findNavController(this, R.id.nav_host_fragment).popBackStack(R.id.add_osta_fragment, false);

            this.showError(response.getErrorMessage());
        }

    }

    public OstaViewModel getViewModel() {
        return viewModel;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onCancelClicked(View view) {
        onBackPressed();
    }

    public void showProgress() {
        binding.includedBinding.progressView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        binding.includedBinding.progressView.setVisibility(View.GONE);
    }

    /**
     * Hides the progress view and shows the message in the title text.
     */
    public void showErrorMessage(String message) {
        binding.includedBinding.progressView.setVisibility(View.GONE);
        binding.includedBinding.titleText.setText(message);
    }
    /**
     * Returns the status to the caller under the extra top_up_result with RESULT_OK, then closes
     * the activity.
     */
    public void finishWithResult(String status) {
        Intent data = new Intent();
        data.putExtra("top_up_result", status);
        setResult(RESULT_OK,
                data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The progress view is shown on every back path; the ones that stay in this activity hide
        // it again at the end.
        showProgress();
        // With osta details present, the launching intent goes back as the result and the activity
        // closes.
        if (!viewModel.getOstaDetails().isEmpty()) {
            UiUtils.hideKeyboard(this);
            Intent data = getIntent();
            setResult(!viewModel.getOstaDetails().isEmpty() ? RESULT_OK : RESULT_CANCELED,
                    data);
            finish();
        } else if(source.equalsIgnoreCase("addosta")) {
        UiUtils.hideKeyboard(this);
        super.onBackPressed();
        } else if (source.equalsIgnoreCase("internetBank") || source.equalsIgnoreCase("webView")) {
            // Internet banking and web view screens go back to the add osta screen.
            Navigation.findNavController(this, R.id.nav_host_fragment).popBackStack(R.id.add_osta_fragment, false);
        } else {
        super.onBackPressed();
        }
        if (!isFinishing()) hideProgress();
        }
}

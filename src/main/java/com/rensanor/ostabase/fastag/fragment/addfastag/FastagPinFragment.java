/*
 * Collects a PIN and drives registration through a FastagViewModel2 shared with the hosting
 * FastagActivity. Submitting hands the entered PIN to the view model, and the outcome comes back
 * on its validation events. A successful validation triggers submitRegistration, and a failed one
 * is shown by the activity as an error. The registration status then either restarts the flow with
 * a toast, posts an invalid-PIN error back into the validation events, or toasts a failure on a
 * server error. Finishing the PIN simulates a tap on the submit button, so both routes go through
 * onSubmitClicked.
 */
package com.rensanor.ostabase.fastag.fragment.addfastag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.fastag.activity.FastagActivity;

import unnamed.OstaCardUtils;
import unnamed.FragmentFastagPinBinding;
import unnamed.ErrorCode;
import unnamed.LoadState;
import unnamed.FastagViewModel2;
import unnamed.BaseFragment;
import unnamed.UiUtils;
import unnamed.LoginNavigator;

public class FastagPinFragment extends BaseFragment {
    private FastagViewModel2 viewModel;
    private FragmentFastagPinBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers are registered in onCreate against the fragment's lifecycle, so viewModel is
        // set before setupView or any click handler uses it.
        observeViewModel();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_addosta_fastag_pin, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }

    private void setupView() {
        ((FastagActivity) activity).setSource("pin");
        // The flipper's child at index 1 is displayed before the animations are set, so this first
        // switch plays no animation.
        binding.viewFlipper.setDisplayedChild(1);
        binding.viewFlipper.setInAnimation(activity, R.anim.enter_anim);
        binding.viewFlipper.setOutAnimation(activity, R.anim.exit_anim);
        ((FastagActivity) activity).setToolbarTitle(getString(R.string.fastag_pin_title));
        ((FastagActivity) activity).updateProgressVisibility(0);
        binding.messageText.setText(R.string.fastag_pin_message);
        binding.buttonLayout.button.setOnClickListener(this::onSubmitClicked);
        binding.pinView.setListener(this::onPinComplete);
        binding.pinIcon.setOnClickListener(this::focusPinField);
        // The keyboard is opened and the PIN view focused, so entry can begin without a tap.
        UiUtils.showKeyboard(requireContext());
        binding.pinView.requestFocus();
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(FastagViewModel2.class);
        viewModel.getProgressState().observe(this, this::handleLoadingState);
        viewModel.getValidationEvents().observe(this, this::handleError);
        viewModel.getStatusEvents().observe(this, this::handleRegistrationResult);
    }

    private void onPinComplete() {
        UiUtils.hideKeyboard(activity);
        // performClick routes an automatic submit through onSubmitClicked, the same path as a
        // manual tap.
        binding.buttonLayout.button.performClick();
    }

    private void focusPinField(View view) {
        UiUtils.updatePinViewIcon(requireContext(), binding.pinIcon, binding.pinView);
    }

    private void handleLoadingState(LoadState loadState) {

        if (loadState.isLoading()) {
            ((FastagActivity)activity).showLoading();
        } else {
            ((FastagActivity)activity).hideLoading();
        }
    }

    private void handleError(ErrorMessage message) {
        // A successful validation event is the only place registration is started. onSubmitClicked
        // never calls submitRegistration directly.
        if (!message.isSuccessful()) {

            ((FastagActivity) activity).showError(OstaCardUtils.getErrorText(requireContext(),message));
        } else {

            viewModel.submitRegistration();
        }
    }

    private void handleRegistrationResult(ErrorCode code) {
        if (code.isSuccess()) {

            Toast.makeText(activity, "registration Successful", Toast.LENGTH_SHORT).show();
            LoginNavigator.restartFastag(activity);
        } else if (code.isInvalidPin()) {
            // The server's message is copied into INVALID_PIN and posted to the same validation
            // LiveData. It therefore reaches handleError through the observer registered in
            // observeViewModel.
            ErrorMessage message = ErrorMessage.INVALID_PIN;
            message.setErrorMessage(code.getErrorMessage());
            viewModel.getValidationEvents().setValue(message);

        } else if (code.isServerError()) {
            // Codes that are neither success, invalid PIN nor server error are ignored.
            Toast.makeText(activity, "registration Failed", Toast.LENGTH_SHORT).show();
        }
    }

    public void onSubmitClicked(View view) {
        UiUtils.hideKeyboard(activity);
        // Only the PIN is handed over here. Validation and registration continue through the
        // observers.
        viewModel.setPin(binding.pinView.getPin());
    }
}

/*
 * Uses a PIN status fetched through the onboarding view model to choose between PIN login and
 * registration, and drives the screen to match. onCreate wires the observers and may start the
 * status fetch; onViewCreated sets the title and hides the registration controls for registered
 * users. The PIN view is built only when a successful response carries status 1. A completed PIN
 * is then submitted at once, without a button. Other statuses, or a failed fetch, reveal a
 * register button that leads to the registration screen.
 */
package com.rensanor.ostabase.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.pin.OtpListener;
import com.rensanor.ostabase.login.activity.OnBoardingActivity;

import unnamed.BaseFragment;
import unnamed.OnBoardingFragmentBinding;
import unnamed.OnBoardingViewModel;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.DeviceInfoProvider;
import unnamed.ErrorCode;
import unnamed.UiUtils;

public class OnBoardingFragment extends BaseFragment {

  private OnBoardingFragmentBinding binding;
  private OnBoardingViewModel viewModel;
  private RequestData userData;
  /**
   * The digit count sent with each submission. It is 0 until updatePinUi reads it from the user
   * info, and it is replaced by the view model's value when status 1 arrives.
   */
  private int pinLength = 0;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupObservers();
  }

  @Override
  public @Nullable View onCreateView(
          @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    updatePinUi();
  }

  private void setupPinView(int pinLength) {
    binding.pinView.setup(activity, pinLength);
    binding.pinView.setPwdVisible(true);
    // Focus is always requested, but the keyboard opens only when the PIN must be typed.
    binding.pinView.requestPinFocus();
    if (!isPinSet()) {
      UiUtils.showKeyboard(getContext());
    }
    binding.pinView.refresh();
    binding.pinToggle.setOnClickListener(this::onContinueClick);
    binding.pinView.setOtpListener(
        new OtpListener() {
          @Override
          public void onPinChanged() {
            binding.pinInputLayout.setErrorEnabled(false);
            binding.pinInputLayout.setError(null);
          }

          @Override
          public void onPinComplete(String otp) {
            UiUtils.hideKeyboard(activity);
            // Entering the last digit submits straight away; no submit button is wired on this
            // screen.
            savePin(otp);
          }
        });
    // A stored PIN for a registered user with a known TPIN length is submitted without any typing.
    if (isPinSet()) {
      savePin(DeviceInfoProvider.getInstance().getPin(getContext()));
    }
  }

  private void setupObservers() {
    viewModel = ((OnBoardingActivity) activity).getOnBoardingViewModel();
    userData = ((OnBoardingActivity) activity).getRequestData();
    viewModel.setRequestData(userData);
    viewModel.getResponseData().observe(this, this::onResultResponse);
    viewModel.getPinStatusData().observe(this, this::onPinStatusResponse);
    viewModel.getErrorData().observe(this, this::showErrorMessage);
    viewModel.getFailureData().observe(this, this::showErrorDialog);

    // With a TPIN length of 0 this fragment starts no status fetch.
    if (userData.getUserInfo().gettPINLength() != 0) {
      viewModel.fetchPinStatus();
    }
  }

  private void updatePinUi() {
    // Each time the view is created, userData and pinLength are refreshed from the activity.
    userData = ((OnBoardingActivity) activity).getRequestData();
    pinLength = userData.getUserInfo().gettPINLength();
    viewModel.setRequestData(userData);
    // For registered users the title depends on whether a TPIN length is known, and the
    // registration controls are hidden; unregistered users keep them as laid out.
    if (viewModel.isRegistered() ) {
      binding.titleText.setText(
              userData.getUserInfo().gettPINLength() == 0
                      ? getString(R.string.osta_pin_title)
                      : getString(R.string.tpin_title));
      binding.registerInfo.setVisibility(View.GONE);
      binding.registerButton.setVisibility(View.GONE);
    }
  }

  private void savePin(String pin) {
    // only 4 and 8 digit lengths are passed on, anything else falls back to 6
    if (pinLength == 4) {
      viewModel.submitPin(
          viewModel.isRegistered(),
         pin,
              pinLength);
    } else if (pinLength == 8) {
      viewModel.submitPin(
          viewModel.isRegistered(),
          pin,
              pinLength);
    } else {
      // This branch takes 0, 6 or any other value, e.g. a user info length of 0 still submits with
      // 6.
      viewModel.submitPin(
          viewModel.isRegistered(),
          pin,
              6);
    }
  }

  private void onContinueClick(View view) {
    UiUtils.updatePinIcon(activity, binding.pinToggle, binding.pinView);
  }

  private void onResultResponse(ErrorCode responseStatus) {
    if (responseStatus.isSuccess()) {
      LoginNavigator.openDemoHome(activity);
    } else {
      ((OnBoardingActivity) activity).hideProgressViews();
      ((OnBoardingActivity) activity).showMessage(responseStatus.getErrorMessage());
    }
  }

  private void onPinStatusResponse(ErrorCode responseStatus) {
    if (responseStatus.isSuccess()) {
      // Status 1 is the PIN path. The length comes from the view model and the title from the user
      // info's TPIN flag, and only here is the PIN view built.
      if(viewModel.getPinStatus() == 1){
        pinLength = viewModel.getPinLength();
        pinLength = viewModel.getPinLength();
        viewModel.getPinStatus();
        binding.titleText.setText(
                userData.getUserInfo().gettPIN() == 1
                        ? getString(R.string.tpin_title)
                        : getString(R.string.osta_pin_title));
        setupPinView(pinLength);
      }else {
        ((OnBoardingActivity) activity).hideProgressViews();
        binding.titleText.setText(getString(R.string.osta_pin_title));
        // Status -1 or 0, or code S-047 whatever the status, switches to registration. The user is
        // marked as not existing, and the view model is set to status 1 with the user info length.
        // The title set just above is then replaced. Any other status without S-047 leaves only
        // the PIN title.
        if (viewModel.getPinStatus() == -1
                || viewModel.getPinStatus() == 0
                || responseStatus.getCode().equalsIgnoreCase("S-047")) {
          binding.registerButton.setVisibility(View.VISIBLE);
          userData.setExistingUser(false);
          viewModel.setPinStatus(1);
          viewModel.setPinLength(userData.getUserInfo().gettPINLength());
          binding.titleText.setText(getString(R.string.tpin_title));
          binding.registerButton.setOnClickListener(this::navigateToRegistration);
        }
      }
    } else {
      ((OnBoardingActivity) activity).hideProgressViews();
      binding.titleText.setText(getString(R.string.osta_pin_title));
      // This is the same switch to registration as in the success branch, but registering is also
      // cleared on the view model; TPINRegistrationFragment sets that same flag before it submits.
      if (viewModel.getPinStatus() == -1
              || viewModel.getPinStatus() == 0
              || responseStatus.getCode().equalsIgnoreCase("S-047")) {
        binding.registerButton.setVisibility(View.VISIBLE);
        userData.setExistingUser(false);
        viewModel.setRegistering(false);
        viewModel.setPinStatus(1);
        viewModel.setPinLength(userData.getUserInfo().gettPINLength());
        binding.titleText.setText(getString(R.string.tpin_title));
        binding.registerButton.setOnClickListener(this::navigateToRegistration);
      }
    }
  }

  private void navigateToRegistration(View view) {
    UiUtils.hideKeyboard(activity);
    Bundle bundle = new Bundle();
    // An empty bundle is passed, so the registration screen gets no arguments from here. The same
    // animations play forward and back.
    NavHostFragment.findNavController(this)
            .navigate(
                    R.id.action_on_boarding_to_registration, bundle,
                    new NavOptions.Builder()
                            .setEnterAnim(R.anim.screen_enter)
                            .setExitAnim(R.anim.screen_exit)
                            .setPopEnterAnim(R.anim.screen_enter)
                            .setPopExitAnim(R.anim.screen_exit)
                            .build());
  }

  private void showErrorDialog(ErrorMessage errorMessage) {
    // Successful messages are skipped; others are mapped to text by OstaCardUtils and shown by the
    // activity.
    if ((errorMessage.isSuccessful())) {
      return;
    }
    ((OnBoardingActivity) activity)
            .showMessage(OstaCardUtils.getErrorText(getContext(), errorMessage));
  }

  private void showErrorMessage(ErrorMessage errorMessage) {
    if ((errorMessage.isSuccessful())) {
      return;
    }
    ((OnBoardingActivity) activity)
            .showMessage(OstaCardUtils.getErrorText(getContext(), errorMessage));
  }

  public boolean isPinSet() {
    // All three must hold: a non-empty stored PIN, a registered user and a non-zero TPIN length in
    // the user info.
    return !DeviceInfoProvider.getInstance().getPin(getContext()).isEmpty() && viewModel.isRegistered() && userData.getUserInfo().gettPINLength() != 0;
  }
}

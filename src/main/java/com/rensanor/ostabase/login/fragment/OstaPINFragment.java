/*
 * Runs a two-page flow: the first submit click flips to a PIN page, and the next click sends a
 * 6-digit PIN through the onboarding view model. onCreate registers only the response observer,
 * and onViewCreated resets the view model's PIN state and wires the flipper and the button.
 * Success opens the home screen; otherwise the activity shows the message.
 */
package com.rensanor.ostabase.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.pin.OtpListener;
import com.rensanor.ostabase.login.activity.OnBoardingActivity;

import unnamed.BaseFragment;
import unnamed.OnBoardingViewModel;
import unnamed.OstaOtpFragmentBinding;
import unnamed.ErrorCode;
import unnamed.UiUtils;
import unnamed.LoginNavigator;

public class OstaPINFragment extends BaseFragment {
  private OstaOtpFragmentBinding binding;
  private OnBoardingViewModel viewModel;
  private RequestData userData;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupObservers();
  }

  @Override
  public @Nullable View onCreateView(
          @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_osta_p_i_n, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupAnimations();
  }

  private void setupPinView() {
    binding.titleText.setText(getResources().getString(R.string.osta_pin_title));

    // The PIN view is fixed at 6 digits, whatever length the view model holds.
    binding.pinView.setup(activity, 6);
    binding.pinView.setPwdVisible(true);
    binding.pinView.requestPinFocus();
    UiUtils.showKeyboard(activity);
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
          }
        });
  }

  private void setupAnimations() {
    viewModel.setPinStatus(0);
    viewModel.setPinLength(6);
    // This replaces the 6 set just before, so the view model ends with the user info's TPIN
    // length, e.g. 4. This page still uses 6.
    viewModel.setPinLength(userData.getUserInfo().gettPINLength());
    binding.viewFlipper.setInAnimation(activity, R.anim.page_enter);
    binding.viewFlipper.setOutAnimation(activity, R.anim.page_exit);
    binding.buttonLayout.button.setOnClickListener(this::onSubmitClick);
  }

  private void setupObservers() {
    viewModel = ((OnBoardingActivity) activity).getOnBoardingViewModel();
    userData = ((OnBoardingActivity) activity).getRequestData();
    viewModel.setRequestData(userData);
    viewModel.getResponseData().observe(this, this::onResultResponse);
  }

  private void onContinueClick(View view) {
    UiUtils.updatePinIcon(activity, binding.pinToggle, binding.pinView);
  }

  /**
   * A failure only shows the message; the progress views are left as they are.
   */
  private void onResultResponse(ErrorCode responseStatus) {
    if (responseStatus.isSuccess()) {
      LoginNavigator.openDemoHome(activity);
    } else {
      ((OnBoardingActivity) activity).showMessage(responseStatus.getErrorMessage());
    }
  }

  public void onSubmitClick(View view) {
    // Child 0 is the intro page. The first click flips to the PIN page and builds its view, and
    // every later click submits.
    if (binding.viewFlipper.getDisplayedChild() == 0) {
      binding.viewFlipper.showNext();
      setupPinView();
    } else {
      UiUtils.hideKeyboard(activity);
      // Length 6 is always sent, which matches the PIN view built in setupPinView.
      viewModel.submitPin(
          viewModel.isRegistered(), binding.pinView.getPIN(), 6);
    }
  }
}

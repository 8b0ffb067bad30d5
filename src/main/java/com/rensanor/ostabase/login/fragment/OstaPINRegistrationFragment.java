/*
 * Registration version of the two-page PIN flow. The intro page flips to a 6-digit PIN page on the
 * first submit click, and the next click sends the PIN through the onboarding view model. onCreate
 * wires the response, error and failure observers before the view exists. onViewCreated resets the
 * PIN status to 0, sets the length from the user info's TPIN length and wires the submit button.
 * Success opens the home screen; failures hide the activity's progress views and show a message.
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
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.model.RequestData;
import com.rensanor.ostabase.base.pin.OtpListener;
import com.rensanor.ostabase.login.activity.OnBoardingActivity;

import unnamed.BaseFragment;
import unnamed.OnBoardingViewModel;
import unnamed.OstaCardUtils;
import unnamed.OstaPinRegistrationFragmentBinding;
import unnamed.LoginNavigator;
import unnamed.ErrorCode;
import unnamed.UiUtils;

public class OstaPINRegistrationFragment extends BaseFragment {
  private OstaPinRegistrationFragmentBinding binding;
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
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_osta_p_i_n_registration, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupAnimations();
  }

  private void setupPinView() {
    binding.titleText.setText(getResources().getString(R.string.osta_pin_title));
    binding.pinView.setup(activity, 6);
    binding.pinView.setPwdVisible(true);
    binding.pinView.requestPinFocus();
    // The keyboard opens each time this page is built, which happens on the flip away from the
    // intro page.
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
    // This replaces the 6 set just before. For example, a user info length of 8 leaves 8 in the
    // view model, while this page still submits 6 digits.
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
    // Error data and failure data are handled the same way: successful messages are skipped, and
    // the rest are shown as text from OstaCardUtils.
    viewModel.getErrorData().observe(this, this::showErrorDialog);
    viewModel.getFailureData().observe(this, this::showErrorMessage);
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

  private void showErrorDialog(ErrorMessage errorMessage) {
    if ((errorMessage.isSuccessful())) {
      return;
    }

    ((OnBoardingActivity) activity)
            .showMessage(OstaCardUtils.getErrorText(getContext(), errorMessage));
  }

  private void showErrorMessage(ErrorMessage errorMessage) {
    // A successful message means nothing to report, so the handler returns early.
    if ((errorMessage.isSuccessful())) {
      return;
    }

    ((OnBoardingActivity) activity)
            .showMessage(OstaCardUtils.getErrorText(getContext(), errorMessage));
  }

  public void onSubmitClick(View view) {
    // Child 0 is the intro page. showNext plays the page_enter and page_exit animations set in
    // setupAnimations, and then the PIN view is built.
    if (binding.viewFlipper.getDisplayedChild() == 0) {
      binding.viewFlipper.showNext();
      setupPinView();
    } else {
      UiUtils.hideKeyboard(activity);
      // The registered flag is passed as it is, and the length is fixed at 6 to match the PIN
      // view.
      viewModel.submitPin(
          viewModel.isRegistered(), binding.pinView.getPIN(), 6);
    }
  }
}

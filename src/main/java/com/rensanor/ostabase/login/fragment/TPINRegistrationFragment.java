/*
 * Lets a user enter a TPIN or skip that step. onCreate binds observers on the onboarding view
 * model. onViewCreated wires the proceed and skip buttons and shows the PIN view at once, sized
 * from the view model's PIN length. Proceeding marks the view model as registering and submits the
 * PIN, while skipping navigates along the skip action. Success opens the home screen; failures
 * hide progress and show a message.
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
import unnamed.OnBoardingViewModel;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.ErrorCode;
import unnamed.TPINRegistrationFragmentBinding;
import unnamed.UiUtils;

public class TPINRegistrationFragment extends BaseFragment {
  private TPINRegistrationFragmentBinding binding;
  private OnBoardingViewModel viewModel;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupObservers();
  }

  @Override
  public @Nullable View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_t_p_i_n_registration, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews();
  }

  private void setupViews() {
    binding.viewFlipper.setInAnimation(activity, R.anim.page_enter);
    binding.viewFlipper.setOutAnimation(activity, R.anim.page_exit);
    // Proceed submits the PIN; skip leaves without sending anything.
    binding.proceedBinding.button.setOnClickListener(this::onSubmitClick);
    binding.skipButton.setOnClickListener(this::navigateToNext);
    setupPinView();
  }

  private void navigateToNext(View view) {
    Bundle bundle = new Bundle();
    // An empty bundle is passed. The pop animations differ from the forward ones, so going back
    // plays page_pop_enter and page_pop_exit.
    NavHostFragment.findNavController(this)
            .navigate(
                    R.id.action_tpin_registration_skip, bundle,
                    new NavOptions.Builder().setEnterAnim(R.anim.page_enter).setExitAnim(R.anim.page_exit).setPopEnterAnim(R.anim.page_pop_enter).setPopExitAnim(R.anim.page_pop_exit).build());
  }

  private void setupPinView() {
    binding.titleText.setText(getResources().getString(R.string.tpin_title));
    // The digit count comes from the view model and is passed unchanged, e.g. the user info length
    // that OnBoardingFragment stores when it switches to registration.
    binding.pinView.setup(activity, viewModel.getPinLength());
    binding.pinView.setPwdVisible(true);
    binding.pinView.requestPinFocus();
    // There is no intro page here, so the keyboard opens as soon as the view is created.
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

  private void setupObservers() {
    viewModel = ((OnBoardingActivity) activity).getOnBoardingViewModel();
    // The request data is only handed to the view model and is not kept in a field.
    RequestData requestData = ((OnBoardingActivity) activity).getRequestData();
    viewModel.setRequestData(requestData);
    viewModel.getResponseData().observe(this, this::onResultResponse);
    // Both error streams skip successful messages and show the rest through the activity.
    viewModel.getErrorData().observe(this, this::showErrorDialog);
    viewModel.getFailureData().observe(this, this::showErrorMessage);
  }

  private void onContinueClick(View view) {
    UiUtils.updatePinIcon(activity, binding.pinToggle, binding.pinView);
  }

  private void onResultResponse(ErrorCode responseStatus) {
    // Success opens the home screen; otherwise progress views are hidden before the message is
    // shown.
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
    // A message flagged successful is ignored.
    if ((errorMessage.isSuccessful())) {
      return;
    }
    ((OnBoardingActivity) activity)
            .showMessage(OstaCardUtils.getErrorText(getContext(), errorMessage));
  }

  public void onSubmitClick(View view) {
    // The keyboard is hidden before registering is set to true and the PIN is submitted.
    UiUtils.hideKeyboard(activity);
    // the PIN of this page is the bank TPIN: it links the bank account (update/tpin)
    viewModel.setRegistering(true);
    // The length is read again from the view model, so it matches the PIN view only if that value
    // has not changed since setupPinView ran.
    viewModel.submitPin(
            viewModel.isRegistered(),
            binding.pinView.getPIN(),
            viewModel.getPinLength());
  }
}

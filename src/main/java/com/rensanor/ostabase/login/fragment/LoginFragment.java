/*
 * Shows the PIN screen used to log in and sends the entered PIN to the onboarding view model,
 * which reports back through LiveData that this fragment observes. onCreate takes the view model
 * and request data from the host OnBoardingActivity and registers the observers before any view
 * exists. onViewCreated then picks the title, the PIN length and the submit listener. When the
 * device holds a PIN for a registered user, that PIN is filled in and submitted at once, so
 * nothing is typed. A successful response opens the home screen, and failures are shown through
 * the activity.
 */
package com.rensanor.ostabase.login.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.pin.OtpListener;
import com.rensanor.ostabase.login.activity.OnBoardingActivity;

import unnamed.BaseFragment;
import unnamed.LoginFragmentBinding;
import unnamed.OnBoardingViewModel;
import unnamed.OstaCardUtils;
import unnamed.LoginNavigator;
import unnamed.OstaService2;
import unnamed.DeviceInfoProvider;
import unnamed.ErrorCode;
import unnamed.UiUtils;

public class LoginFragment extends BaseFragment {

  private LoginFragmentBinding binding;
  /**
   * Taken from the host activity in onCreate; the PIN status and length it holds decide the title
   * and how many digits the PIN view takes.
   */
  private OnBoardingViewModel viewModel;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This runs before onCreateView, so viewModel is already set when setupViews reads it.
    setupObservers();
  }

  @Override
  public @Nullable View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without arguments nothing below runs: the submit button gets no listener and the PIN view is
    // never set up.
    if (getArguments() != null) {
      setupViews();
    }
  }

  private void setupViews() {
    // status 1 with a known length means a TPIN is already set
    if (viewModel.getPinStatus() == 1
            && viewModel.getPinLength() != 0) {
      binding.titleText.setText(R.string.tpin_title);
    } else {
      binding.titleText.setText(R.string.osta_pin_title);
      viewModel.setPinStatus(0);
      viewModel.setPinLength(6);
    }

    binding.viewFlipper.setInAnimation(activity, R.anim.page_enter);
    binding.viewFlipper.setOutAnimation(activity, R.anim.page_exit);
    // This must be wired before setupPinView, whose saved-PIN path fires this listener through
    // performClick.
    binding.buttonLayout.button.setOnClickListener(this::onSubmitClick);
    setupPinView();
  }

  private void setupPinView() {
    binding.pinView.setup(activity, viewModel.getPinLength());
    binding.pinView.setPwdVisible(true);
    // The keyboard is raised only when the user has to type the PIN.
    if(!isPinSaved()){
      Log.e("keybord1", String.valueOf(isPinSaved()));
      binding.pinView.requestPinFocus();
      UiUtils.showKeyboard(activity);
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
          }
        });
    if(isPinSaved()){
      Log.e("keybord", String.valueOf(isPinSaved()));
      binding.pinView.setPIN(DeviceInfoProvider.getInstance().getPin(getContext()));
      UiUtils.hideKeyboard(activity);
      // This runs onSubmitClick with the stored PIN, so a saved user logs in without any input.
      binding.buttonLayout.button.performClick();
    }
  }

  private void setupObservers() {
    viewModel = ((OnBoardingActivity) activity).getOnBoardingViewModel();
    // The request data is also put in a static field of OstaService2, where code outside this
    // fragment can read it.
    OstaService2.requestData = ((OnBoardingActivity) activity).getRequestData();
    viewModel.setRequestData(OstaService2.requestData);
    // The observers are bound to the fragment's lifecycle, not the view's, so LiveData removes
    // them only when the fragment is destroyed.
    viewModel.getResponseData().observe(this, this::onResultResponse);
    viewModel.getErrorData().observe(this, this::showErrorDialog);
    viewModel.getFailureData().observe(this, this::showErrorMessage);
  }

  private void onContinueClick(View view) {
    UiUtils.updatePinIcon(activity, binding.pinToggle, binding.pinView);
  }

  private void onResultResponse(ErrorCode responseStatus) {
    // On failure the activity first hides its progress views and then shows the response's
    // message.
    if (responseStatus.isSuccess()) {
      LoginNavigator.openDemoHome(activity);
    } else {
      ((OnBoardingActivity) activity).hideProgressViews();
      ((OnBoardingActivity) activity).showMessage(responseStatus.getErrorMessage());
    }
  }

  private void showErrorDialog(ErrorMessage errorMessage) {
    // Messages flagged successful are ignored; others become display text through OstaCardUtils.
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

  public void onSubmitClick(View view) {
    UiUtils.hideKeyboard(activity);
    // The length comes from the view model, which setupViews may have reset to 6.
    viewModel.submitPin(
            viewModel.isRegistered(),
            binding.pinView.getPIN(),
            viewModel.getPinLength());
  }

  public boolean isPinSaved() {
    // Both parts must hold: a non-empty stored PIN and a registered user; either one alone leaves
    // the PIN to be typed.
    return !DeviceInfoProvider.getInstance().getPin(getContext()).isEmpty() && viewModel.isRegistered();
  }
}

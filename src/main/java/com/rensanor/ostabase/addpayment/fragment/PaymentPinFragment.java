/*
 * Asks for a PIN and sends it to the shared PaymentViewModel for checking. The pin view's title
 * and length depend on pinStage: stage 0 takes six digits under the OTP title, any other stage
 * uses pinLength under the PIN title. The observed pin result shows its error under the input, or
 * on success completes the add-payment flow. The view flipper starts on its second page, so the
 * first Next tap already sends the PIN.
 */
package com.rensanor.ostabase.addpayment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;
import com.rensanor.ostabase.base.pin.OtpListener;

import unnamed.BaseFragment;
import unnamed.FragmentAddPinBinding;
import unnamed.PaymentViewModel;
import unnamed.UiUtils;

public class PaymentPinFragment extends BaseFragment {

    /**
     * Chooses the title and digit count in setupPinInput; 0 selects the six-digit OTP form.
     */
    private int pinStage = 0;
    /**
     * Read only when pinStage is not 0.
     */
    private int pinLength = 0;
    @Nullable
    private PaymentViewModel viewModel;
    @Nullable
    private FragmentAddPinBinding binding;

    private void setupPinInput() {
        if (pinStage == 0) {
            binding.titleText.setText(getString(R.string.add_payment_otp_pin_title));
            binding.pinView.setup(activity, 6);
        } else {
            binding.titleText.setText(getResources().getString(R.string.add_payment_pin_title));
            binding.pinView.setup(activity, pinLength);
        }
        binding.pinView.setPwdVisible(true);
        // Refreshed after the length and visibility are set so the view draws in the new layout.
        binding.pinView.refresh();
        UiUtils.showKeyboard(activity);
        binding.pinView.requestPinFocus();
        binding.visibilityToggle.setOnClickListener(view -> onInfoClicked(view));

        binding.pinView.setOtpListener(new OtpListener() {
            @Override
            public void onPinChanged() {
                // Any change clears the previous rejection, so an old error does not stay while
                // the user retypes.
                binding.pinInputLayout.setErrorEnabled(false);
                binding.pinInputLayout.setError(null);
            }

            @Override
            public void onPinComplete(String otp) {
                // Finishing the PIN does not submit it; the Next button still sends it.
                UiUtils.hideKeyboard(activity);
            }
        });
    }

    private void setupViews() {
        binding.viewFlipper.setInAnimation(activity, R.anim.nav_enter);
        binding.viewFlipper.setOutAnimation(activity, R.anim.nav_exit);
        // Opens on page 1, so onNextClicked's page-0 branch runs only if the flipper is moved back
        // to page 0.
        binding.viewFlipper.setDisplayedChild(1);
        binding.actionLayout.button.setOnClickListener(this::onNextClicked);
        setupPinInput();
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(PaymentViewModel.class);
        viewModel.getPinResult().observe(this, this::handleResult);
    }

    private void onInfoClicked(View view) {
        UiUtils.updatePinIcon(activity, binding.visibilityToggle, binding.pinView);
    }

    private void handleResult(ErrorMessage message) {
        if (!message.isSuccessful()) {
            binding.pinView.requestFocus();
            // Error goes on the input layout, and onPinChanged clears it on the next edit.
            binding.pinInputLayout.setError(getString(message.getError()));
        } else {
            viewModel.completeAddPayment();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pin, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }


    public void onNextClicked(View view) {
        // Page 0 just advances to the input page; the next tap, now on page 1, sends the PIN.
        if (binding.viewFlipper.getDisplayedChild() == 0) {
            binding.viewFlipper.showNext();
            UiUtils.showKeyboard(getContext());
            binding.pinView.requestFocus();
        } else {
            UiUtils.hideKeyboard(activity);
            viewModel.verifyPin(binding.pinView.getPIN());
        }
    }
}

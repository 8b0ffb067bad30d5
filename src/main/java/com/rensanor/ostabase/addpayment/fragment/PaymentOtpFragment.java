/*
 * Handles the one-time code step of adding a payment. A countdown read from integer resources
 * keeps the resend button disabled and shows the time left, then enables it with the resend text
 * when it ends. Submit passes the entered code to the shared PaymentViewModel. The observed OTP
 * result either puts an error on the last pin field, or on success opens the PIN screen when an
 * authorization PIN is required and otherwise completes the payment. The timer starts in
 * onActivityCreated and again on each resend, and is cancelled in onDestroy.
 */
package com.rensanor.ostabase.addpayment.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.ErrorMessage;

import unnamed.BaseFragment;
import unnamed.DateUtils;
import unnamed.FragmentPaymentOtpBinding;
import unnamed.LoginNavigator;
import unnamed.PaymentViewModel;
import unnamed.UiUtils;

public class PaymentOtpFragment extends BaseFragment implements TextView.OnEditorActionListener {

    @Nullable
    private FragmentPaymentOtpBinding binding;
    @Nullable
    private PaymentViewModel viewModel;
    /**
     * Held so cancelResendTimer can stop it; null when no timer is running.
     */
    @Nullable
    private CountDownTimer resendTimer;



    private void navigateToPin() {
        LoginNavigator.navigate(this, R.id.pinFragment);
    }

    private void startResendTimer() {
        // Both values are milliseconds: the total countdown and the tick interval.
        resendTimer = new CountDownTimer(activity.getResources().getInteger(R.integer.otp_resend_time),
                activity.getResources().getInteger(R.integer.otp_resend_tick)) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining time in whole seconds
                int remainingDuration = (int) (millisUntilFinished / 1000L);
                // Integer division drops the fraction, e.g. 29500 ms left gives 29 seconds,
                // formatted by DateUtils.
                binding.resendButton.setText(DateUtils.formatDuration(remainingDuration));
                binding.resendButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Reached when the countdown runs out, not when it is cancelled, so a cancelled
                // timer leaves the button disabled.
                binding.resendButton.setText(activity.getString(R.string.add_payment_resend_otp));
                binding.resendButton.setEnabled(true);
            }
        };
        resendTimer.start();
    }

    private void setupListeners() {
        binding.actionLayout.button.setOnClickListener(this::onSubmitClicked);
        binding.resendButton.setOnClickListener(this::onResendClicked);
        // Only hides the keyboard; the code is not sent until submit is pressed.
        binding.pinView.setListener(() -> hideKeyboard());
        binding.infoText.setTextColor(ContextCompat.getColor(requireContext(), R.color.osta_info_text));
        binding.visibilityToggle.setOnClickListener(view -> onActionButtonClicked(view));
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(requireActivity()).get(PaymentViewModel.class);
        // Observed in onCreate, before the view exists; LiveData holds updates until the fragment
        // is started, by which point binding is set.
        viewModel.getOtpResult().observe(this, this::handleResult);
    }

    private void hideKeyboard() {
        UiUtils.hideKeyboard(activity);
    }

    private void onActionButtonClicked(View view) {
        UiUtils.updatePinViewIcon(getContext(), binding.visibilityToggle, binding.pinView);
    }

    private void handleResult(ErrorMessage message) {
        if (!message.isSuccessful()) {
            showPinError(getString(message.getError()));
        } else {
            // On success the server decides whether a further PIN step is needed before the
            // payment can be completed.
            if (message.shouldDisplayAuthorizationPin()) {
                navigateToPin();
            } else {
                viewModel.completeAddPayment();
            }
        }
    }

    /**
     * The countdown keeps running while the code is checked, so a rejected code still gets resend
     * back when it ends.
     */
    public void onSubmitClicked(View view) {
        viewModel.verifyOtp(binding.pinView.getPin());
    }

    public void onResendClicked(View view) {
        startResendTimer();
        // The timer was just started, so this text lasts only until its first tick replaces it
        // with the countdown.
        binding.resendButton.setText(activity.getString(R.string.add_payment_otp_sent));
        binding.resendButton.setEnabled(false);
        // The button is disabled before the request, which blocks another resend while this one is
        // pending.
        viewModel.resendOtp();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first code is taken as already sent when the screen opens, so the button starts
        // disabled here.
        startResendTimer();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_otp, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelResendTimer();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupListeners();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Treats the keyboard's Done key like the submit button; returning true consumes the
            // action, while any other action returns false for default handling.
            onSubmitClicked(binding.actionLayout.button);
            return true;
        }
        return false;
    }

    public void cancelResendTimer() {
        if (resendTimer != null) {
            resendTimer.cancel();
            // Clearing the field makes a second call a no-op.
            resendTimer = null;
        }
    }

    public void showPinError(String error) {
        binding.pinView.requestFocus();
        // Error is attached to the last field of the pin view, which has just been given focus.
        binding.pinView.getLastEditText().setError(error);
    }
}

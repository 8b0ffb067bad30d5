/*
 * Collects a PIN and returns it to the caller with RESULT_OK, in the "pin" extra of the launching
 * intent. The "isTpinEnable" extra chooses the mode: 0 expects a fixed six-digit PIN, and 1
 * expects a TPIN whose length comes from "TpinLength" and is checked by ValidationUtils.
 * setupViews reads both extras before setupPinInput sizes the pin view. Invalid input clears the
 * field and shows an error, which the next edit removes.
 */
package com.rensanor.ostabase.processosta.recharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.pin.OtpListener;
import com.rensanor.ostabase.processosta.base.activity.ProcessOstaBaseActivity;

import unnamed.PinBinding;
import unnamed.UiUtils;
import unnamed.ValidationUtils;

public class PinActivity extends ProcessOstaBaseActivity {
    PinBinding binding;
    private int tpinEnabled;
    private int tpinLength;

    private void setupPinInput() {
        // Any value other than 0 takes the TPIN branch, and the pin view gets tpinLength cells.
        if (tpinEnabled == 0) {
            binding.titleText.setText(getString(R.string.enter_pin));
            binding.pinView.setup(this, 6);
        } else {
            binding.titleText.setText(getResources().getString(R.string.enter_tpin));
            binding.pinView.setup(this, tpinLength);
        }

        binding.pinView.setPwdVisible(true);
        binding.pinView.clearPin();
        UiUtils.showKeyboard(this);
        binding.pinView.requestPinFocus();

        binding.forgotPinButton.setOnClickListener(this::onForgotPinClick);
        binding.pinView.setOtpListener(new OtpListener() {
            @Override
            public void onPinChanged() {
                // Any change to the PIN clears a previously shown error.
                binding.pinInputLayout.setErrorEnabled(false);
                binding.pinInputLayout.setError(null);
            }

            @Override
            public void onPinComplete(String pin) {
                UiUtils.hideKeyboard(PinActivity.this);
            }
        });
    }

    private void setupViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pin);
        tpinEnabled = getIntent().getIntExtra("isTpinEnable", 0);
        tpinLength = getIntent().getIntExtra("TpinLength", 0);
        binding.toolbar.titleText.setText(R.string.pin_title);
        binding.toolbar.closeButton.setVisibility(View.GONE);
        bindBackButton(binding.toolbar.backButton);
        binding.viewFlipper.setDisplayedChild(1);
        binding.viewFlipper.setInAnimation(this, R.anim.flip_in);
        binding.viewFlipper.setOutAnimation(this, R.anim.flip_out);
        binding.buttonLayout.confirmButton.setOnClickListener(this::onConfirmClick);
        setupPinInput();
    }

    private void onForgotPinClick(View view) {
        UiUtils.handleForgotPin(this, binding.forgotPinButton, binding.pinView);
    }
    
    private void onConfirmClick(View view) {
        Intent intent = getIntent();
        
        // In PIN mode anything but exactly six characters is rejected. For example, a five-digit
        // entry clears the view and shows invalid_pin.
        if (tpinEnabled == 0 && !(binding.pinView.getPIN().length() == 6)) {
            binding.pinInputLayout.setErrorEnabled(true);
            binding.pinView.clearPin();
            binding.pinInputLayout.setError(getText(R.string.invalid_pin));
            return;
        }
        
        // Values other than 0 and 1 pass neither check and reach the else branch, which returns
        // the PIN unvalidated.
        if (tpinEnabled == 1) {
            if (!ValidationUtils.isValidTpin(binding.pinView.getPIN(), tpinLength)) {
                binding.pinInputLayout.setErrorEnabled(true);
                binding.pinView.clearPin();
                binding.pinInputLayout.setError(getText(R.string.invalid_pin));
                return;
            }
            intent.putExtra("pin", binding.pinView.getPIN());
        } else {
            intent.putExtra("pin", binding.pinView.getPIN());
        }
        
        // The result reuses the launching intent, so its original extras return along with the
        // PIN.
        setResult(RESULT_OK, intent);
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }
}

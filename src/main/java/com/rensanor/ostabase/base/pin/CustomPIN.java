/*
 * Wraps one numeric password EditText in a LinearLayout and watches it: each text change calls the
 * listener's onPinChanged, and reaching the configured digit count also calls onPinComplete with
 * the digits. setup sets that count and caps input to it, while refresh toggles masking.
 */
package com.rensanor.ostabase.base.pin;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A PIN entry of a given number of digits, masked or shown, that reports changes and the complete
 * PIN to its OtpListener.
 */
public class CustomPIN extends LinearLayout {
    private final EditText input;
    /**
     * Six digits until setup sets another count.
     */
    private int length = 6;
    private boolean visible;
    private OtpListener listener;

    public CustomPIN(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) return;
                listener.onPinChanged();
                // Fires on every change that leaves exactly length digits, so setPIN with a full
                // PIN, or deleting and retyping the last digit, reports completion again.
                if (s.length() == length) listener.onPinComplete(s.toString());
            }
        });
    }

    /** Takes PINs of this many digits. */
    public void setup(Activity activity, int length) {
        this.length = length;
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // Clearing after the new filter drops digits typed for an old length; with a listener set,
        // this also reports onPinChanged.
        input.setText("");
    }

    public void setOtpListener(OtpListener listener) {
        this.listener = listener;
    }

    public String getPIN() {
        return input.getText().toString();
    }

    public void setPIN(String pin) {
        input.setText(pin);
    }

    /** Whether the digits are shown instead of masked. */
    public boolean isVisible() {
        return visible;
    }

    public void setPwdVisible(boolean visible) {
        // Only stores the flag; the masking changes on the next refresh, which first flips it, so
        // setPwdVisible(true) then refresh leaves the digits masked.
        this.visible = visible;
    }

    /** Switches between shown and masked digits. */
    public void refresh() {
        visible = !visible;
        input.setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
        // Puts the cursor after the last digit so typing continues at the end.
        input.setSelection(input.getText().length());
    }

    public void requestPinFocus() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is asked for only when the input-method service is available.
        if (imm != null) imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Empties the entered digits. */
    public void clearPin() {
        input.setText("");
    }
}

package com.rensanor.ostabase.base.pin;

/**
 * Told by a CustomPIN when its PIN changes and when all its digits are entered.
 */
public interface OtpListener {
    void onPinChanged();

    void onPinComplete(String otp);
}

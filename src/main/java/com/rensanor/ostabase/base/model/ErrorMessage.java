/*
 * Enumerates validation outcomes for input and payment fields, each bound to an Android string
 * resource id, with NONE marking success through the id -1. Any constant can also carry a message
 * string set at runtime alongside its resource id.
 */
package com.rensanor.ostabase.base.model;

import com.rensanor.ostabase.R;

public enum ErrorMessage {
    /**
     * -1 is not a valid resource id, so passing NONE's id to a resource lookup fails; check
     * isSuccessful first.
     */
    NONE(-1),
    EMPTY_FIELD(R.string.error_empty_field),
    INVALID_USERNAME(R.string.error_invalid_username),
    INVALID_PASSWORD(R.string.error_invalid_password),
    SAME_PASSWORD(R.string.error_same_password),
    INVALID_EMAIL(R.string.error_invalid_email),
    INVALID_MOBILE(R.string.error_invalid_mobile),
    INVALID_CUSTOMER(R.string.error_invalid_customer),
    INVALID_OTP(R.string.error_invalid_otp),
    /**
     * OSTA_PIN uses the same resource id as INVALID_OTP. Checks that compare ids rather than
     * constants cannot tell the two apart.
     */
    OSTA_PIN(R.string.error_invalid_otp),
    INVALID_PWD(R.string.error_invalid_pwd),
    INVALID_PIN(R.string.error_invalid_pin),
    INVALID_AMOUNT(R.string.error_invalid_amount),
    BLANK_AMOUNT(R.string.error_blank_amount),
    INVALID_CONTACT(R.string.error_invalid_contact),
    INVALID_OPERATOR(R.string.error_invalid_operator),
    INVALID_OSTA(R.string.error_invalid_osta),
    INVALID_PAYMENT(R.string.error_invalid_payment),
    INVALID_BANK(R.string.error_invalid_bank),
    INVALID_AADHAR(R.string.error_invalid_aadhar),
    INVALID_PAYMENT_TYPE(R.string.error_invalid_payment_type),
    INVALID_PROFILE(R.string.error_invalid_profile),
    INVALID_FIELD_AMOUNT(R.string.error_invalid_field_amount)
    ;

    /**
     * errorMessage is mutable state on a shared enum constant. Setting it on INVALID_EMAIL, for
     * example, changes what every holder of INVALID_EMAIL reads. It is null until set.
     */
    private String errorMessage;
    private final int error;

    ErrorMessage(int error) {
        this.error = error;
    }

    public int getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * True when this constant's id equals NONE's -1.
     */
    public boolean isSuccessful() {
        return error == NONE.getError();
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * True only for OSTA_PIN, even though INVALID_OTP carries the same id.
     */
    public boolean shouldDisplayAuthorizationPin() {
        return this == OSTA_PIN;
    }
}

/*
 * Holds the credentials and identifiers of one payment source as a serializable bean. Most
 * accessors pass values straight through. The account number and user id getters clean their value
 * and store it back, and the payment type getter supplies a default. Two fields are transient, so
 * Java serialization drops them and they come back null after a round trip.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;

public class PaymentSource implements Serializable {
    private String type;
    private String password;
    /**
     * Transient: left out of Java serialization, so a deserialized copy reads null here until set
     * again.
     */
    private transient String authorizationPin;
    private String mobile;
    private String userId;
    private String accountNumber;
    private String UCCINumber;
    private String Expiry;
    private String bankReferenceId;
    private String kycId;
    private transient String paymentType;

    public String getAccountNumber() {
        // Cleans in place: trim drops leading and trailing whitespace, then every remaining space
        // is removed and the result is written back to the field, so " 12 34 " becomes "1234" for
        // this and every later read.
        if (accountNumber != null)
            accountNumber = accountNumber.trim().replaceAll(" ", "");
        return accountNumber;
    }

    public String getAuthorizationPin() {
        return authorizationPin;
    }

    public String getBankReferenceId() {
        return bankReferenceId;
    }

    public String getExpiry() {
        return Expiry;
    }

    public String getKycId() {
        return kycId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getPaymentType() {
        // A null value, which is what a deserialized copy holds because the field is transient,
        // becomes "0" and is stored, so later reads skip this branch.
        if (paymentType == null)
            paymentType = "0";
        return paymentType;
    }

    public String getType() {
        return type;
    }

    public String getUCCINumber() {
        return UCCINumber;
    }

    public String getUserId() {
        // Same in-place cleanup as the account number, plus hyphens removed: "ab-12 3" becomes
        // "ab123".
        if (userId != null)
            userId = userId.trim().replaceAll(" ", "").replaceAll("-", "");
        return userId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAuthorizationPin(String authorizationPin) {
        this.authorizationPin = authorizationPin;
    }

    public void setBankReferenceId(String bankReferenceId) {
        this.bankReferenceId = bankReferenceId;
    }

    public void setExpiry(String expiry) {
        Expiry = expiry;
    }

    public void setKycId(String kycId) {
        this.kycId = kycId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUCCINumber(String UCCINumber) {
        this.UCCINumber = UCCINumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

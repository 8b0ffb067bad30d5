/*
 * Holds three text values returned for a payment: a summary, a transaction id and a password, each
 * bound to a JSON key through @SerializedName. The class only stores and returns them, with no
 * checks or conversion.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class PaymentResponseModel {

    @SerializedName("paymentsummary")
    @SerializationOptions
    private String paymentsummary;
    /**
     * The key string must match the incoming key letter for letter; giving it any other spelling
     * would leave this field unset when reading.
     */
    @SerializedName("transctionId")
    @SerializationOptions
    private String transctionId;
    /**
     * Stored and returned as given; this class does no processing of the value.
     */
    @SerializedName("password")
    @SerializationOptions
    private String password;

    public String getPassword() {
        return password;
    }

    public String getPaymentsummary() {
        return paymentsummary;
    }

    public String getTransctionId() {
        return transctionId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPaymentsummary(String paymentsummary) {
        this.paymentsummary = paymentsummary;
    }

    public void setTransctionId(String transctionId) {
        this.transctionId = transctionId;
    }

    public PaymentResponseModel(String paymentsummary, String transctionId, String password) {
        this.paymentsummary = paymentsummary;
        this.transctionId = transctionId;
        this.password = password;
    }

    public PaymentResponseModel() {
    }
}

/*
 * Carries three text values for a bill payment: a client transaction id, a payment reference
 * number and a request time. Each field has a @SerializedName key equal to its Java name, so
 * renaming a Java field keeps its JSON key only while the annotation stays unchanged. Unlike
 * several sibling models, it does not implement Serializable.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class PayBillModel {
    @SerializedName("clientTransactionId")
    @SerializationOptions
    private String clientTransactionId;
    @SerializedName("paymentReferenceNumber")
    @SerializationOptions
    private String paymentReferenceNumber;
    /**
     * The request time is kept as raw text; nothing in this class parses it or checks its format.
     */
    @SerializedName("requestTime")
    @SerializationOptions
    private String requestTime;


    public String getClientTransactionId() {
        return clientTransactionId;
    }

    public String getPaymentReferenceNumber() {
        return paymentReferenceNumber;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setClientTransactionId(String clientTransactionId) {
        this.clientTransactionId = clientTransactionId;
    }

    public void setPaymentReferenceNumber(String paymentReferenceNumber) {
        this.paymentReferenceNumber = paymentReferenceNumber;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public PayBillModel(String clientTransactionId, String paymentReferenceNumber, String requestTime) {
        this.clientTransactionId = clientTransactionId;
        this.paymentReferenceNumber = paymentReferenceNumber;
        this.requestTime = requestTime;
    }

    /**
     * Leaves every field null, for callers that fill the object through the setters.
     */
    public PayBillModel() {
    }
}

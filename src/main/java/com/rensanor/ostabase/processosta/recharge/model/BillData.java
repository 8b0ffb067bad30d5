/*
 * Groups a list of BillModel entries with additional information, a request time, a client
 * transaction id, a bill payment token and a partner reference number. Fields map to JSON keys
 * through @SerializedName, and the class is Serializable so it can be passed between screens.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class BillData implements Serializable {

    @SerializationOptions
    @SerializedName("additionalInformation")
    private List<AdditionalInformation> additionalInformation = null;
    @SerializationOptions
    @SerializedName("billPaymentToken")
    private String billPaymentToken;
    @SerializationOptions
    @SerializedName("clientTransactionId")
    private String clientTransactionId;
    /**
     * Null when absent from the JSON; each BillModel pairs an id and display name with a value.
     */
    @SerializationOptions
    @SerializedName("data")
    private List<BillModel> data = null;
    /**
     * Held as an int: a missing key leaves it 0, and Gson rejects a JSON number outside the int
     * range.
     */
    @SerializationOptions
    @SerializedName("partnerTransactionReferenceId")
    private int partnerTransactionReferenceId;
    @SerializationOptions
    @SerializedName("requestTime")
    private String requestTime;

    public List<AdditionalInformation> getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(List<AdditionalInformation> additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public String getBillPaymentToken() {
        return billPaymentToken;
    }

    public void setBillPaymentToken(String billPaymentToken) {
        this.billPaymentToken = billPaymentToken;
    }

    public String getClientTransactionId() {
        return clientTransactionId;
    }

    public void setClientTransactionId(String clientTransactionId) {
        this.clientTransactionId = clientTransactionId;
    }

    public List<BillModel> getData() {
        return data;
    }

    public void setData(List<BillModel> data) {
        this.data = data;
    }

    public int getPartnerTransactionReferenceId() {
        return partnerTransactionReferenceId;
    }

    public void setPartnerTransactionReferenceId(int partnerTransactionReferenceId) {
        this.partnerTransactionReferenceId = partnerTransactionReferenceId;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    /**
     * Empty constructor for Gson and for filling the object through setters.
     */
    public BillData() {
    }

    /**
     * Sets every field except additionalInformation, which stays null until
     * setAdditionalInformation is called.
     */
    public BillData(List<BillModel> data, String requestTime, String clientTransactionId, String billPaymentToken, int partnerTransactionReferenceId) {
        this.data = data;
        this.requestTime = requestTime;
        this.clientTransactionId = clientTransactionId;
        this.billPaymentToken = billPaymentToken;
        this.partnerTransactionReferenceId = partnerTransactionReferenceId;
    }
}

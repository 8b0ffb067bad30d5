/*
 * Holds a biller's identity, its input parameters and additional information, and how fetching,
 * amount exactness and bill validation are set, each bound to a JSON key through @SerializedName.
 * It has the same fields as BBPSInputFieldModel apart from the two down-time strings, and it has
 * no comparator. Being Serializable lets instances be placed in a Bundle or Intent.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class BillerData implements Serializable {
    /**
     * Null when the JSON omits the key; getBillerAdditionalInformation then returns null.
     */
    @SerializationOptions
    @SerializedName("billerAdditionalInformation")
    private List<BillerAdditionalInformation> billerAdditionalInformation = null;
    @SerializationOptions
    @SerializedName("billerAliasName")
    private String billerAliasName;
    /**
     * billerId and billerName are plain strings with no checks; either may be null after parsing.
     */
    @SerializationOptions
    @SerializedName("billerId")
    private String billerId;
    /**
     * Each BillerInputParam gives an input's id, length limits as strings, data type and optional
     * flag; the list is null if the key is absent.
     */
    @SerializationOptions
    @SerializedName("billerInputParams")
    private List<BillerInputParam> billerInputParams = null;
    @SerializationOptions
    @SerializedName("billerName")
    private String billerName;
    @SerializationOptions
    @SerializedName("coverage")
    private String coverage;
    /**
     * fetchRequirement, paymentAmountExactness and supportBillValidation are raw strings, and no
     * code here checks their values.
     */
    @SerializationOptions
    @SerializedName("fetchRequirement")
    private String fetchRequirement;
    @SerializationOptions
    @SerializedName("paymentAmountExactness")
    private String paymentAmountExactness;
    @SerializationOptions
    @SerializedName("supportBillValidation")
    private String supportBillValidation;

    public List<BillerAdditionalInformation> getBillerAdditionalInformation() {
        return billerAdditionalInformation;
    }

    public void setBillerAdditionalInformation(List<BillerAdditionalInformation> billerAdditionalInformation) {
        this.billerAdditionalInformation = billerAdditionalInformation;
    }

    public String getBillerAliasName() {
        return billerAliasName;
    }

    public void setBillerAliasName(String billerAliasName) {
        this.billerAliasName = billerAliasName;
    }

    public String getBillerId() {
        return billerId;
    }

    public void setBillerId(String billerId) {
        this.billerId = billerId;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this object.
     */
    public List<BillerInputParam> getBillerInputParams() {
        return billerInputParams;
    }

    public void setBillerInputParams(List<BillerInputParam> billerInputParams) {
        this.billerInputParams = billerInputParams;
    }

    public String getBillerName() {
        return billerName;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }


    public String getCoverage() {
        return coverage;
    }

    public void setCoverage(String coverage) {
        this.coverage = coverage;
    }

    public String getFetchRequirement() {
        return fetchRequirement;
    }

    public void setFetchRequirement(String fetchRequirement) {
        this.fetchRequirement = fetchRequirement;
    }

    public String getPaymentAmountExactness() {
        return paymentAmountExactness;
    }

    public void setPaymentAmountExactness(String paymentAmountExactness) {
        this.paymentAmountExactness = paymentAmountExactness;
    }

    public String getSupportBillValidation() {
        return supportBillValidation;
    }

    public void setSupportBillValidation(String supportBillValidation) {
        this.supportBillValidation = supportBillValidation;
    }

}

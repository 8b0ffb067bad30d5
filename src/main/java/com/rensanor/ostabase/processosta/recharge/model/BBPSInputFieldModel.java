/*
 * Holds the description of one biller as read from JSON: its identity, the input parameters and
 * additional information it declares, its down-time window, and how fetching, amount exactness and
 * bill validation are set. Each field is bound to a JSON key through @SerializedName, and the
 * class is Serializable so instances can travel in a Bundle or Intent. The static
 * OperatorComparator orders billers by name without regard to letter case.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class BBPSInputFieldModel implements Serializable {

    /**
     * Stays null when the JSON has no such key, so callers must check before iterating; the same
     * holds for billerInputParams.
     */
    @SerializationOptions
    @SerializedName("billerAdditionalInformation")
    private List<BillerAdditionalInformation> billerAdditionalInformation = null;
    @SerializationOptions
    @SerializedName("billerAliasName")
    private String billerAliasName;
    @SerializationOptions
    @SerializedName("billerEndDownTime")
    private String billerEndDownTime;
    @SerializationOptions
    @SerializedName("billerId")
    private String billerId;
    @SerializationOptions
    @SerializedName("billerInputParams")
    private List<BillerInputParam> billerInputParams = null;
    @SerializationOptions
    @SerializedName("billerName")
    private String billerName;
    /**
     * The start and end down times are kept as raw strings, and nothing here parses or compares
     * them.
     */
    @SerializationOptions
    @SerializedName("billerStartDownTime")
    private String billerStartDownTime;
    @SerializationOptions
    @SerializedName("coverage")
    private String coverage;
    /**
     * fetchRequirement, paymentAmountExactness and supportBillValidation are plain text, so code
     * reading them compares strings rather than flags.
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

    /**
     * Public, static and non-final, so any code can replace it. Both names are upper-cased before
     * comparing, which makes "alpha" sort before "Beta": "ALPHA" < "BETA", whereas a raw compareTo
     * would put "Beta" first because 'B' (66) is below 'a' (97). A null billerName throws a
     * NullPointerException.
     */
    public static Comparator<BBPSInputFieldModel> OperatorComparator = new Comparator<BBPSInputFieldModel>() {

        @Override
        public int compare(BBPSInputFieldModel u1, BBPSInputFieldModel u2) {
            // toUpperCase() with no argument uses the default locale, so the order can differ
            // between device locales.
            String name1 = u1.getBillerName().toUpperCase();
            String name2 = u2.getBillerName().toUpperCase();

            //ascending order
            return name1.compareTo(name2);

        }
    };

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

    public String getBillerEndDownTime() {
        return billerEndDownTime;
    }

    public void setBillerEndDownTime(String billerEndDownTime) {
        this.billerEndDownTime = billerEndDownTime;
    }

    public String getBillerId() {
        return billerId;
    }

    public void setBillerId(String billerId) {
        this.billerId = billerId;
    }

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

    public String getBillerStartDownTime() {
        return billerStartDownTime;
    }

    public void setBillerStartDownTime(String billerStartDownTime) {
        this.billerStartDownTime = billerStartDownTime;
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

/*
 * Carries the status of one recharge or payment transaction for Gson: sixteen string fields plus a
 * list of code and message pairs, each bound to its JSON key by @SerializedName. No constructor is
 * declared, so only Java's implicit no-argument one exists. Instances are filled either by Gson or
 * through the setters. Amounts and times stay as unparsed text, so any arithmetic or ordering is
 * left to the caller.
 */
package com.rensanor.ostabase.help.model;

import java.util.List;

import unnamed.SerializationOptions;
import com.google.gson.annotations.SerializedName;

public class RechargeStatus{
    @SerializationOptions
    @SerializedName("amount")
    private String amount;
    @SerializationOptions
    @SerializedName("bankName")
    private String bankName;
    @SerializationOptions
    @SerializedName("circle")
    private String circle;
    @SerializationOptions
    @SerializedName("consumerNumber")
    private String consumerNumber;
    /**
     * This field and the next two hold three separate reference IDs: operator, osta and partner.
     * Each maps to its own JSON key, so a value placed in the wrong one is not caught.
     */
    @SerializationOptions
    @SerializedName("operatorPaymentReferenceId")
    private String operatorPaymentReferenceId;
    @SerializationOptions
    @SerializedName("ostaTransactionReferenceId")
    private String ostaTransactionReferenceId;
    @SerializationOptions
    @SerializedName("partnerTransactionReferenceId")
    private String partnerTransactionReferenceId;
    @SerializationOptions
    @SerializedName("requestTime")
    private String requestTime;
    /**
     * responseCode, responseDetails and responseMessage are single top-level values kept apart
     * from the per-entry pairs in codes, and nothing here keeps the two sources consistent.
     */
    @SerializationOptions
    @SerializedName("responseCode")
    private String responseCode;
    @SerializationOptions
    @SerializedName("responseDetails")
    private String responseDetails;
    @SerializationOptions
    @SerializedName("responseMessage")
    private String responseMessage;
    @SerializationOptions
    @SerializedName("serviceProvider")
    private String serviceProvider;
    @SerializationOptions
    @SerializedName("spCode")
    private String spCode;
    @SerializationOptions
    @SerializedName("status")
    private String status;
    @SerializationOptions
    @SerializedName("transactionDate")
    private String transactionDate;
    /**
     * usedTime and requestTime are plain strings, so working out a duration from them needs
     * parsing outside this class.
     */
    @SerializationOptions
    @SerializedName("usedTime")
    private String usedTime;
    /**
     * Stays null until setCodes is called or the JSON holds a "codes" key. An empty JSON array
     * gives an empty list rather than null, so callers must handle both cases before iterating.
     */
    @SerializationOptions
    @SerializedName("codes")
    private List<Code> codes = null;



    public String getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCircle() {
        return circle;
    }

    /**
     * Hands back the stored list itself, so changes made through it show up in this object.
     */
    public List<Code> getCodes() {
        return codes;
    }

    public String getConsumerNumber() {
        return consumerNumber;
    }

    public String getOperatorPaymentReferenceId() {
        return operatorPaymentReferenceId;
    }

    public String getOstaTransactionReferenceId() {
        return ostaTransactionReferenceId;
    }

    public String getPartnerTransactionReferenceId() {
        return partnerTransactionReferenceId;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseDetails() {
        return responseDetails;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public String getSpCode() {
        return spCode;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    /**
     * Keeps the reference it is given, not a copy, so later changes to the caller's list are seen
     * here.
     */
    public void setCodes(List<Code> codes) {
        this.codes = codes;
    }

    public void setConsumerNumber(String consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public void setOperatorPaymentReferenceId(String operatorPaymentReferenceId) {
        this.operatorPaymentReferenceId = operatorPaymentReferenceId;
    }

    public void setOstaTransactionReferenceId(String ostaTransactionReferenceId) {
        this.ostaTransactionReferenceId = ostaTransactionReferenceId;
    }

    public void setPartnerTransactionReferenceId(String partnerTransactionReferenceId) {
        this.partnerTransactionReferenceId = partnerTransactionReferenceId;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseDetails(String responseDetails) {
        this.responseDetails = responseDetails;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }
    /**
     * A non-static inner class, so code outside RechargeStatus builds one with the form status.new
     * Code(), and each instance holds a reference to its enclosing RechargeStatus.
     */
    public class Code{
        /**
         * This field and message form one pair. Each entry in codes carries its own pair,
         * independent of the top-level responseCode.
         */
        @SerializationOptions
        @SerializedName("code")
        private String code;
        @SerializationOptions
        @SerializedName("message")
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

}

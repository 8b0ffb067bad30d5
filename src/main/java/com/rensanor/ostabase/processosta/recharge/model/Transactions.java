/*
 * Describes one entry in the transaction history: amount, biller details, circle code, consumer
 * number, service codes, timing, and several lists of extra biller data and subscription details.
 * Every field is bound to a JSON key through @SerializedName, and getters and setters pass values
 * through unchanged. Entries are gathered in the list held by RechargeTransaction, and the nested
 * SubscriptionDetail holds name and value pairs.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class Transactions implements Serializable{

    /**
     * The amount is text here, unlike the Double used by RechargeData, so callers must parse it
     * before doing arithmetic; nothing in this class checks the format.
     */
    @SerializedName("amount")
    @SerializationOptions
    private String amount;
    /**
     * This and the other list fields are explicitly null until set, so callers must check for null
     * before iterating.
     */
    @SerializedName("billerAdditionalInformation")
    @SerializationOptions
    private List<BillerAdditionalInformation> billerAdditionalInformation = null;
    @SerializedName("billerCategoryName")
    @SerializationOptions
    private String billerCategoryName;
    @SerializedName("billerId")
    @SerializationOptions
    private String billerId;
    @SerializedName("billerInputParams")
    @SerializationOptions
    private List<BillerInputParam> billerInputParams = null;
    @SerializedName("billerName")
    @SerializationOptions
    private String billerName;
    @SerializedName("circleCode")
    @SerializationOptions
    private String circleCode;
    @SerializedName("consumerNo")
    @SerializationOptions
    private String consumerNo;
    /**
     * A list of plain strings, with no name and value structure, unlike subscriptionDetails.
     */
    @SerializedName("customizedAdditionalInfo")
    @SerializationOptions
    private List<String> customizedAdditionalInfo = null;
    /**
     * Kept as text like supportBillValidation; nothing here turns either value into a boolean or
     * an enum, so callers compare the raw strings.
     */
    @SerializedName("fetchRequirement")
    @SerializationOptions
    private String fetchRequirement;
    @SerializedName("serviceCode")
    @SerializationOptions
    private String serviceCode;
    @SerializedName("serviceProviderCode")
    @SerializationOptions
    private String serviceProviderCode;
    @SerializedName("subscriptionDetails")
    @SerializationOptions
    private List<SubscriptionDetail> subscriptionDetails = null;
    @SerializedName("supportBillValidation")
    @SerializationOptions
    private String supportBillValidation;
    /**
     * The time is raw text with no parsing or format check.
     */
    @SerializedName("transactionTime")
    @SerializationOptions
    private String transactionTime;


    /**
     * Returns the amount text exactly as stored; it may be null.
     */
    public String getAmount() {
        return amount;
    }

    public List<BillerAdditionalInformation> getBillerAdditionalInformation() {
        return billerAdditionalInformation;
    }

    public String getBillerCategoryName() {
        return billerCategoryName;
    }

    public String getBillerId() {
        return billerId;
    }

    public List<BillerInputParam> getBillerInputParams() {
        return billerInputParams;
    }

    public String getBillerName() {
        return billerName;
    }

    public String getCircleCode() {
        return circleCode;
    }

    public String getConsumerNo() {
        return consumerNo;
    }

    public List<String> getCustomizedAdditionalInfo() {
        return customizedAdditionalInfo;
    }

    public String getFetchRequirement() {
        return fetchRequirement;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public List<SubscriptionDetail> getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public String getSupportBillValidation() {
        return supportBillValidation;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * here.
     */
    public void setBillerAdditionalInformation(List<BillerAdditionalInformation> billerAdditionalInformation) {
        this.billerAdditionalInformation = billerAdditionalInformation;
    }

    public void setBillerCategoryName(String billerCategoryName) {
        this.billerCategoryName = billerCategoryName;
    }

    public void setBillerId(String billerId) {
        this.billerId = billerId;
    }

    public void setBillerInputParams(List<BillerInputParam> billerInputParams) {
        this.billerInputParams = billerInputParams;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public void setCircleCode(String circleCode) {
        this.circleCode = circleCode;
    }

    public void setConsumerNo(String consumerNo) {
        this.consumerNo = consumerNo;
    }

    public void setCustomizedAdditionalInfo(List<String> customizedAdditionalInfo) {
        this.customizedAdditionalInfo = customizedAdditionalInfo;
    }

    public void setFetchRequirement(String fetchRequirement) {
        this.fetchRequirement = fetchRequirement;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    public void setSubscriptionDetails(List<SubscriptionDetail> subscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails;
    }

    public void setSupportBillValidation(String supportBillValidation) {
        this.supportBillValidation = supportBillValidation;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }


    /**
     * An inner (non-static) class, so Java code must create it through an enclosing Transactions,
     * as in txn.new SubscriptionDetail(). It implements Serializable, and serializing it also
     * reaches the enclosing Transactions through its hidden reference.
     */
    public class SubscriptionDetail implements Serializable{

        /**
         * A name and its value, both free text and null until set.
         */
        @SerializedName("name")
        @SerializationOptions
        private String name;
        @SerializedName("value")
        @SerializationOptions
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}

/*
 * Holds the full record of one recharge or bill payment: amount, biller, circle, consumer and
 * customer details, several reference ids, request and transaction times, status values, and lists
 * of codes and subscription details. Every field is bound to a JSON key through @SerializedName,
 * and two status fields are bound to keys that differ from their Java names. The getters and
 * setters pass values straight through with no checks, and the nested Code type carries code and
 * message pairs.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class RechargeData implements Serializable{

    /**
     * A boxed Double: null when the key is absent or never set, so unboxing needs a null check
     * first.
     */
    @SerializedName("amount")
    @SerializationOptions
    private Double amount;
    @SerializedName("biller")
    @SerializationOptions
    private String biller;

    /**
     * Circle is free text here; nothing links it to CircleModel entries.
     */
    @SerializedName("circle")
    @SerializationOptions
    private String circle;
    @SerializedName("clientTransactionId")
    @SerializationOptions
    private String clientTransactionId;
    /**
     * The explicit null matches the default; the list is null, not empty, until set.
     */
    @SerializedName("codes")
    @SerializationOptions
    private List<Code> codes = null;
    @SerializedName("consumerNumber")
    @SerializationOptions
    private String consumerNumber;
    @SerializedName("customerName")
    @SerializationOptions
    private String customerName;
    /**
     * The four reference ids (operator payment, osta transaction, partner transaction and payment
     * reference number) are separate strings; this class does not relate or validate them against
     * each other.
     */
    @SerializedName("operatorPaymentReferenceId")
    @SerializationOptions
    private String operatorPaymentReferenceId;
    @SerializedName("ostaTransactionReferenceId")
    @SerializationOptions
    private String ostaTransactionReferenceId;
    @SerializedName("partnerTransactionReferenceId")
    @SerializationOptions
    private String partnerTransactionReferenceId;
    @SerializedName("paymentReferenceNumber")
    @SerializationOptions
    private String paymentReferenceNumber;
    @SerializedName("requestTime")
    @SerializationOptions
    private String requestTime;
    @SerializedName("serviceProvider")
    @SerializationOptions
    private String serviceProvider;
    /**
     * Null until set, like codes; callers must check before iterating.
     */
    @SerializedName("subscriptionDetails")
    @SerializationOptions
    private List<SubscriptionDetail> subscriptionDetails = null;
    @SerializedName("transactionDate")
    @SerializationOptions
    private String transactionDate;
    /**
     * Bound to the key "status", not "transactionStatus", so getTransactionStatus returns whatever
     * arrives under "status".
     */
    @SerializedName("status")
    @SerializationOptions
    private String transactionStatus;
    /**
     * Bound to the key "transactionStatus", so a payload carrying both keys fills both fields
     * independently; swapping the two key strings would swap which getter returns which value.
     */
    @SerializedName("transactionStatus")
    @SerializationOptions
    private String transactionStatusforBBPS;


    public Double getAmount() {
        return amount;
    }

    public String getBiller() {
        return biller;
    }

    public String getCircle() {
        return circle;
    }

    public String getClientTransactionId() {
        return clientTransactionId;
    }

    /**
     * Returns the stored list itself; changes made by the caller show up in this object.
     */
    public List<Code> getCodes() {
        return codes;
    }

    public String getConsumerNumber() {
        return consumerNumber;
    }

    public String getCustomerName() {
        return customerName;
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

    public String getPaymentReferenceNumber() {
        return paymentReferenceNumber;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public List<SubscriptionDetail> getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    /**
     * Returns the value read from the "status" key, not the "transactionStatus" key.
     */
    public String getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * Returns the value read from the "transactionStatus" key.
     */
    public String getTransactionStatusforBBPS() {
        return transactionStatusforBBPS;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setBiller(String biller) {
        this.biller = biller;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setClientTransactionId(String clientTransactionId) {
        this.clientTransactionId = clientTransactionId;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setCodes(List<Code> codes) {
        this.codes = codes;
    }

    public void setConsumerNumber(String consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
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

    public void setPaymentReferenceNumber(String paymentReferenceNumber) {
        this.paymentReferenceNumber = paymentReferenceNumber;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public void setSubscriptionDetails(List<SubscriptionDetail> subscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public void setTransactionStatusforBBPS(String transactionStatusforBBPS) {
        this.transactionStatusforBBPS = transactionStatusforBBPS;
    }

    /**
     * An inner (non-static) class, so Java code can create one only through an enclosing instance,
     * as in data.new Code(). It implements Serializable, but serializing a Code also reaches its
     * hidden reference to the enclosing RechargeData.
     */
    public class Code implements Serializable {

        /**
         * Both values are free text bound to the keys "code" and "message", and they start as
         * null.
         */
        @SerializedName("code")
        @SerializationOptions
        private String code;
        @SerializedName("message")
        @SerializationOptions
        private String message;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }


    }

}

/*
 * Collects the details shown on a payment receipt: amount, biller, consumer and customer data,
 * several reference ids, status and date, plus lists of codes and subscription details. Unlike the
 * annotated models, no field has a @SerializedName key, so any name-based mapping uses the Java
 * field names exactly as written. Getters and setters pass values straight through, including list
 * references.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;
import java.util.List;

public class ReceiptParam implements Serializable {

    /**
     * A boxed Double, so it stays null when never set; unboxing it into a double in that state
     * throws NullPointerException.
     */
    private Double amount;
    private String biller;
    private String clientTransactionId;
    /**
     * Holds code and message pairs of the nested Code type; null until setCodes is called.
     */
    private List<Code> codes;
    private String consumerNumber;
    private String customerName;
    private String ostaTransactionReferenceId;
    private String paymentReferenceNumber;
    private String requestTime;
    /**
     * The explicit null matches the default, so callers must check for null before iterating.
     */
    private List<SubscriptionDetail> subscriptionDetails = null;
    /**
     * Date and status are plain strings; no format or allowed set of values is enforced here.
     */
    private String transactionDate;
    private String transactionStatus;

    public Double getAmount() {
        return amount;
    }

    public String getBiller() {
        return biller;
    }

    public String getClientTransactionId() {
        return clientTransactionId;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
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

    public String getOstaTransactionReferenceId() {
        return ostaTransactionReferenceId;
    }

    public String getPaymentReferenceNumber() {
        return paymentReferenceNumber;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public List<SubscriptionDetail> getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setBiller(String biller) {
        this.biller = biller;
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

    public void setOstaTransactionReferenceId(String ostaTransactionReferenceId) {
        this.ostaTransactionReferenceId = ostaTransactionReferenceId;
    }

    public void setPaymentReferenceNumber(String paymentReferenceNumber) {
        this.paymentReferenceNumber = paymentReferenceNumber;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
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

    /**
     * Static nested, so it can be created without an enclosing ReceiptParam, and it is
     * Serializable so it travels with the receipt when the receipt is serialized.
     */
    public static class Code implements Serializable {

        /**
         * Both values are free text and start as null.
         */
        private String code;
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

/*
 * Describes one transaction entry: bank, payment reference, amount, date, status, response code
 * and message, customer and biller names, plus a list of SubscriptionDetail objects. Each field is
 * bound by @SerializedName to a JSON key of the same spelling for Gson. The class is Serializable
 * so it can sit inside a TransactionsDetailsModel that is sent through Java serialization. Writing
 * a non-null subscriptionDetails list that way succeeds only if each SubscriptionDetail is
 * Serializable, or NotSerializableException is thrown.
 */
package com.rensanor.ostabase.help.model;

import com.rensanor.ostabase.processosta.recharge.model.SubscriptionDetail;

import java.io.Serializable;
import java.util.List;

import unnamed.SerializationOptions;
import com.google.gson.annotations.SerializedName;

public class TransactionsModel implements Serializable {
    @SerializationOptions
    @SerializedName("bankName")
    private String bankName;
    @SerializationOptions
    @SerializedName("subscriptionDetails")
    private List<SubscriptionDetail> subscriptionDetails = null;
    @SerializationOptions
    @SerializedName("paymentReferenceNumber")
    private String paymentReferenceNumber;
    /**
     * The amount is text, not a number, so sums or comparisons need parsing by the caller.
     */
    @SerializationOptions
    @SerializedName("amount")
    private String amount;
    @SerializationOptions
    @SerializedName("transactionDate")
    private String transactionDate;
    /**
     * Status, response code and response message come as three separate strings, and nothing here
     * checks that they agree.
     */
    @SerializationOptions
    @SerializedName("transactionStatus")
    private String transactionStatus;
    @SerializationOptions
    @SerializedName("transactionResponseCode")
    private String transactionResponseCode;
    @SerializationOptions
    @SerializedName("transactionResponseMessage")
    private String transactionResponseMessage;
    @SerializationOptions
    @SerializedName("customerName")
    private String customerName;
    @SerializationOptions
    @SerializedName("billerName")
    private String billerName;

    public TransactionsModel() {
    }

    public String getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBillerName() {
        return billerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getPaymentReferenceNumber() {
        return paymentReferenceNumber;
    }

    /**
     * Returns the stored list itself, so edits through it change this object.
     */
    public List<SubscriptionDetail> getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionResponseCode() {
        return transactionResponseCode;
    }

    public String getTransactionResponseMessage() {
        return transactionResponseMessage;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setPaymentReferenceNumber(String paymentReferenceNumber) {
        this.paymentReferenceNumber = paymentReferenceNumber;
    }

    /**
     * Stores the caller's list reference, not a copy.
     */
    public void setSubscriptionDetails(List<SubscriptionDetail> subscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionResponseCode(String transactionResponseCode) {
        this.transactionResponseCode = transactionResponseCode;
    }

    public void setTransactionResponseMessage(String transactionResponseMessage) {
        this.transactionResponseMessage = transactionResponseMessage;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    /**
     * Sets only eight fields. bankName and subscriptionDetails stay null afterwards, so set them
     * through their setters if they are needed.
     */
    public TransactionsModel(String paymentReferenceNumber, String amount, String transactionDate, String transactionStatus, String transactionResponseCode, String transactionResponseMessage, String customerName, String billerName) {
        this.paymentReferenceNumber = paymentReferenceNumber;
        this.amount = amount;
        this.transactionDate = transactionDate;
        this.transactionStatus = transactionStatus;
        this.transactionResponseCode = transactionResponseCode;
        this.transactionResponseMessage = transactionResponseMessage;
        this.customerName = customerName;
        this.billerName = billerName;
    }
}

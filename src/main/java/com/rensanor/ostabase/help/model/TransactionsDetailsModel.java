/*
 * Groups a list of TransactionsModel entries with one consumer number, one reference ID and a
 * charge, all mapped to JSON keys for Gson. The class is Serializable, so an instance can travel
 * through Java serialization. That works only if the list it holds and every element in it can be
 * serialized too.
 */
package com.rensanor.ostabase.help.model;

import java.io.Serializable;
import java.util.List;

import unnamed.SerializationOptions;
import com.google.gson.annotations.SerializedName;

public class TransactionsDetailsModel implements Serializable {
    @SerializationOptions
    @SerializedName("transactionDetails")
    private List<TransactionsModel> transactionDetails = null;
    @SerializationOptions
    @SerializedName("consumerNumber")
    private String consumerNumber;
    @SerializationOptions
    @SerializedName("ostaTransactionReferenceId")
    private String ostaTransactionReferenceId;
    /**
     * Boxed Integer, so it is null when the JSON has no "charges" key. Assigning getCharges() to
     * an int then throws NullPointerException.
     */
    @SerializationOptions
    @SerializedName("charges")
    private Integer charges;

    public TransactionsDetailsModel() {
    }

    public Integer getCharges() {
        return charges;
    }

    public String getConsumerNumber() {
        return consumerNumber;
    }

    public String getOstaTransactionReferenceId() {
        return ostaTransactionReferenceId;
    }

    public List<TransactionsModel> getTransactionDetails() {
        return transactionDetails;
    }

    public void setCharges(Integer charges) {
        this.charges = charges;
    }

    public void setConsumerNumber(String consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public void setOstaTransactionReferenceId(String ostaTransactionReferenceId) {
        this.ostaTransactionReferenceId = ostaTransactionReferenceId;
    }

    public void setTransactionDetails(List<TransactionsModel> transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    /**
     * The argument order, with consumerNumber first and charges last, differs from the order the
     * fields are declared in. Follow this signature, not the field list.
     */
    public TransactionsDetailsModel(String consumerNumber, String ostaTransactionReferenceId, List<TransactionsModel> transactionDetails, Integer charges) {
        this.consumerNumber = consumerNumber;
        this.ostaTransactionReferenceId = ostaTransactionReferenceId;
        this.transactionDetails = transactionDetails;
        this.charges = charges;
    }
}

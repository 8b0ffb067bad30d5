/*
 * Collects the values of one payment form submission as strings. Gson's @SerializedName ties each
 * annotated field to a snake_case key, so JSON written or read with Gson uses names such as
 * order_id and payer_virtual_address instead of the Java field names. Three fields carry no
 * annotations. Accessors store and return values unchanged, and nothing here validates, trims or
 * computes any value, including amount and hash.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

/**
 * Every field is a String, so Java serialization of an instance needs no extra handling.
 */
public class FormPostData implements Serializable {
    @SerializedName("address_line_1")
    @SerializationOptions
    private String addressLine1;
    @SerializedName("address_line_2")
    @SerializationOptions
    private String addressLine2;
    /**
     * The amount is kept as text and sent exactly as set, so the caller of setAmount decides its
     * format, such as the number of decimal places.
     */
    @SerializedName("amount")
    @SerializationOptions
    private String amount;
    @SerializedName("api_key")
    @SerializationOptions
    private String apiKey;
    @SerializedName("bank_code")
    @SerializationOptions
    private String bankCode;
    @SerializedName("card_holder_name")
    @SerializationOptions
    private String cardHolderName;
    @SerializedName("card_number")
    @SerializationOptions
    private String cardNumber;
    @SerializedName("city")
    @SerializationOptions
    private String city;
    @SerializedName("country")
    @SerializationOptions
    private String country;
    @SerializedName("currency")
    @SerializationOptions
    private String currency;
    @SerializedName("cvv")
    @SerializationOptions
    private String cvv;
    @SerializedName("description")
    @SerializationOptions
    private String description;
    @SerializedName("email")
    @SerializationOptions
    private String email;
    @SerializedName("expiry_date")
    @SerializationOptions
    private String expiryDate;
    /**
     * The hash is only stored. This class never computes or checks it, so the value the caller
     * sets is the value that is sent.
     */
    @SerializedName("hash")
    @SerializationOptions
    private String hash;
    @SerializedName("mode")
    @SerializationOptions
    private String mode;
    @SerializedName("name")
    @SerializationOptions
    private String name;
    @SerializedName("order_id")
    @SerializationOptions
    private String orderId;
    //non api supplied
    private String osta;
    private String partnerTransactionReferenceId;
    /**
     * The Java field starts with a capital letter, but the key comes from the annotation, so JSON
     * still uses payer_virtual_address.
     */
    @SerializedName("payer_virtual_address")
    @SerializationOptions
    private String PayerVPA;
    @SerializedName("phone")
    @SerializationOptions
    private String phone;
    @SerializedName("return_url")
    @SerializationOptions
    private String returnUrl;
    @SerializedName("session_id")
    @SerializationOptions
    private String sessionId;
    @SerializedName("state")
    @SerializationOptions
    private String state;
    //non api supplied
    private String transactionSource;
    /**
     * Like session_id, uuid is a plain string that this class neither generates nor checks.
     */
    @SerializedName("uuid")
    @SerializationOptions
    private String uuid;
    @SerializedName("zip_code")
    @SerializationOptions
    private String zipCode;

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAmount() {
        return amount;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCvv() {
        return cvv;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getHash() {
        return hash;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOsta() {
        return osta;
    }

    public String getPartnerTransactionReferenceId() {
        return partnerTransactionReferenceId;
    }

    /**
     * The accessor names use payerVPA even though the field is PayerVPA. Tools that go by
     * accessors see payerVPA, while Gson goes by the annotation.
     */
    public String getPayerVPA() {
        return PayerVPA;
    }

    public String getPhone() {
        return phone;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getState() {
        return state;
    }

    public String getTransactionSource() {
        return transactionSource;
    }

    public String getUuid() {
        return uuid;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOsta(String osta) {
        this.osta = osta;
    }

    public void setPartnerTransactionReferenceId(String partnerTransactionReferenceId) {
        this.partnerTransactionReferenceId = partnerTransactionReferenceId;
    }

    /**
     * Assigns without this. because the field PayerVPA and the parameter payerVPA differ in case.
     * Java names are case-sensitive, so the parameter does not hide the field.
     */
    public void setPayerVPA(String payerVPA) {
        PayerVPA = payerVPA;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTransactionSource(String transactionSource) {
        this.transactionSource = transactionSource;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}

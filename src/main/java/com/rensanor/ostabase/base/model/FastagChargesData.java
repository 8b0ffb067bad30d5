/*
 * Maps a JSON charges object into typed fields: deposit, registration, GST and courier amounts,
 * minimum balances for the account and the tag, and auto top-up settings. Gson reads each field
 * through its SerializedName key. Every field is boxed, so an absent key leaves null rather than
 * zero. Unlike most models here, it does not implement Serializable and has only getters and
 * setters.
 */
package com.rensanor.ostabase.base.model;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class FastagChargesData {
    /**
     * autoTopUp is held as an Integer code, and this class defines no values for it.
     */
    @SerializationOptions
    @SerializedName("autoTopUp")
    private Integer autoTopUp;
    @SerializationOptions
    @SerializedName("autoTopUpAmount")
    private Double autoTopUpAmount;
    /**
     * The key keeps the mixed case "autoTopUpThresHold". Gson matches keys by exact case, so
     * changing the spelling in the annotation breaks the mapping.
     */
    @SerializationOptions
    @SerializedName("autoTopUpThresHold")
    private Double autoTopUpThresHold;
    /**
     * bankId and id are numeric ids, boxed so that a missing key yields null.
     */
    @SerializationOptions
    @SerializedName("bankId")
    private Integer bankId;
    @SerializationOptions
    @SerializedName("chargeCategory")
    private String chargeCategory;
    /**
     * Amounts are Doubles and carry binary floating-point values. Format them for display rather
     * than printing them raw, since a sum such as 0.1 + 0.2 prints as 0.30000000000000004.
     */
    @SerializationOptions
    @SerializedName("courierCharges")
    private Double courierCharges;
    @SerializationOptions
    @SerializedName("depositAmount")
    private Double depositAmount;
    @SerializationOptions
    @SerializedName("gstAmount")
    private Double gstAmount;
    @SerializationOptions
    @SerializedName("id")
    private Integer id;
    @SerializationOptions
    @SerializedName("minAmountMaintainForAccount")
    private Double minAmountMaintainForAccount;
    @SerializationOptions
    @SerializedName("minAmountMaintainForTag")
    private Double minAmountMaintainForTag;
    @SerializationOptions
    @SerializedName("minimumAmount")
    private Double minimumAmount;
    @SerializationOptions
    @SerializedName("registrationAmount")
    private Double registrationAmount;

    /**
     * Getters return the boxed value as it is. Assigning a null result to an int or a double
     * unboxes it and throws NullPointerException, for example double d = getGstAmount() when
     * gstAmount was absent.
     */
    public Integer getAutoTopUp() {
        return autoTopUp;
    }

    public Double getAutoTopUpAmount() {
        return autoTopUpAmount;
    }

    public Double getAutoTopUpThresHold() {
        return autoTopUpThresHold;
    }

    public Integer getBankId() {
        return bankId;
    }

    public String getChargeCategory() {
        return chargeCategory;
    }

    public Double getCourierCharges() {
        return courierCharges;
    }

    public Double getDepositAmount() {
        return depositAmount;
    }

    public Double getGstAmount() {
        return gstAmount;
    }

    public Integer getId() {
        return id;
    }

    public Double getMinAmountMaintainForAccount() {
        return minAmountMaintainForAccount;
    }

    public Double getMinAmountMaintainForTag() {
        return minAmountMaintainForTag;
    }

    public Double getMinimumAmount() {
        return minimumAmount;
    }

    public Double getRegistrationAmount() {
        return registrationAmount;
    }

    /**
     * Setters accept null, which clears the field, and Gson's default serialization then omits
     * that key.
     */
    public void setAutoTopUp(Integer autoTopUp) {
        this.autoTopUp = autoTopUp;
    }

    public void setAutoTopUpAmount(Double autoTopUpAmount) {
        this.autoTopUpAmount = autoTopUpAmount;
    }

    public void setAutoTopUpThresHold(Double autoTopUpThresHold) {
        this.autoTopUpThresHold = autoTopUpThresHold;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    public void setChargeCategory(String chargeCategory) {
        this.chargeCategory = chargeCategory;
    }

    public void setCourierCharges(Double courierCharges) {
        this.courierCharges = courierCharges;
    }

    public void setDepositAmount(Double depositAmount) {
        this.depositAmount = depositAmount;
    }

    public void setGstAmount(Double gstAmount) {
        this.gstAmount = gstAmount;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMinAmountMaintainForAccount(Double minAmountMaintainForAccount) {
        this.minAmountMaintainForAccount = minAmountMaintainForAccount;
    }

    public void setMinAmountMaintainForTag(Double minAmountMaintainForTag) {
        this.minAmountMaintainForTag = minAmountMaintainForTag;
    }

    public void setMinimumAmount(Double minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public void setRegistrationAmount(Double registrationAmount) {
        this.registrationAmount = registrationAmount;
    }

}

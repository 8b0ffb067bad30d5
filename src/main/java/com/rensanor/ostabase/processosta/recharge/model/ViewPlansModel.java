/*
 * Holds one recharge plan offer: value, talk time, validity, plan type, short and long
 * descriptions and a partner reference id, all as strings bound to JSON keys through
 * @SerializedName. A static comparator orders plans by their numeric recharge value. Fields are
 * declared after the accessors, and the seven-argument constructor sets them all at once.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;
import java.util.Comparator;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class ViewPlansModel implements Serializable {

    /**
     * Parses both recharge values as ints and subtracts them, so plans sort by amount rather than
     * by text: for "49" and "199", 49 - 199 = -150, which puts "49" first, whereas a string
     * comparison would put "199" first. A null, empty or non-integer value such as "49.5" makes
     * Integer.parseInt throw NumberFormatException, which stops the sort.
     */
    public static Comparator<ViewPlansModel> OperatorComparator = (o1, o2) -> Integer.parseInt(o1.getRechargeValue()) - Integer.parseInt(o2.getRechargeValue());

    public ViewPlansModel() {
    }

    public String getDescription() {
        return description;
    }

    public String getRechargePlanType() {
        return rechargePlanType;
    }

    public String getRechargeTalkTime() {
        return rechargeTalkTime;
    }

    public String getRechargeValidity() {
        return rechargeValidity;
    }

    public String getRechargeValue() {
        return rechargeValue;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * The lowercase p after "get" is part of the name, so callers must use getpartnerReferenceId
     * and setpartnerReferenceId exactly as spelled.
     */
    public String getpartnerReferenceId() {
        return partnerReferenceId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRechargePlanType(String rechargePlanType) {
        this.rechargePlanType = rechargePlanType;
    }

    public void setRechargeTalkTime(String rechargeTalkTime) {
        this.rechargeTalkTime = rechargeTalkTime;
    }

    public void setRechargeValidity(String rechargeValidity) {
        this.rechargeValidity = rechargeValidity;
    }

    public void setRechargeValue(String rechargeValue) {
        this.rechargeValue = rechargeValue;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setpartnerReferenceId(String partnerReferenceId) {
        this.partnerReferenceId = partnerReferenceId;
    }

    /**
     * Kept as text even though the comparator treats it as an integer; each plan must hold a plain
     * integer string to be sortable.
     */
    @SerializedName("rechargeValue")
    @SerializationOptions
    private String rechargeValue;
    @SerializedName("rechargeTalkTime")
    @SerializationOptions
    private String rechargeTalkTime;
    @SerializedName("rechargeValidity")
    @SerializationOptions
    private String rechargeValidity;
    @SerializedName("rechargePlanType")
    @SerializationOptions
    private String rechargePlanType;
    @SerializedName("shortDescription")
    @SerializationOptions
    private String shortDescription;
    @SerializedName("description")
    @SerializationOptions
    private String description;
    @SerializedName("partnerReferenceId")
    @SerializationOptions
    private String partnerReferenceId;

    /**
     * All seven arguments are Strings, so they must be passed in this exact order (value, talk
     * time, validity, plan type, short description, description, partner reference id); a swapped
     * pair still compiles.
     */
    public ViewPlansModel(String rechargeValue, String rechargeTalkTime, String rechargeValidity, String rechargePlanType, String shortDescription, String description, String partnerReferenceId) {
        this.rechargeValue = rechargeValue;
        this.rechargeTalkTime = rechargeTalkTime;
        this.rechargeValidity = rechargeValidity;
        this.rechargePlanType = rechargePlanType;
        this.shortDescription = shortDescription;
        this.description = description;
        this.partnerReferenceId = partnerReferenceId;
    }
}

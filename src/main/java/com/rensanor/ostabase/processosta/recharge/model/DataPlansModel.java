/*
 * Plain holder for one data plan's five text values, all public and set only through the
 * constructor or by direct field writes; it has no serialization annotations and no no-argument
 * constructor.
 */
package com.rensanor.ostabase.processosta.recharge.model;

public class DataPlansModel {

    public String dataPlans;
    public String amount;
    public String validity;
    public String description;
    public String talkTime;

    /**
     * Argument order must match the field order here; swapping two strings compiles silently
     * because every parameter is a String.
     */
    public DataPlansModel(String dataPlans, String amount, String validity, String description, String talkTime) {
        this.dataPlans = dataPlans;
        this.amount = amount;
        this.validity = validity;
        this.description = description;
        this.talkTime = talkTime;
    }
}

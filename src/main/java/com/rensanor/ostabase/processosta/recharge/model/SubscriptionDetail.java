package com.rensanor.ostabase.processosta.recharge.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A name/value pair of a bill or recharge (consumer number, customer name ...).
 */
public class SubscriptionDetail implements Serializable {
    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

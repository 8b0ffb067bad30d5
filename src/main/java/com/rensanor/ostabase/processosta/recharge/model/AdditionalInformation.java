package com.rensanor.ostabase.processosta.recharge.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A name/value line of a fetched bill (due dates, early and late payment amounts).
 */
public class AdditionalInformation implements Serializable {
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

/*
 * Describes one additional parameter a biller declares: its name, data type and whether it is
 * optional, each mapped from JSON.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class BillerAdditionalInformation implements Serializable {

    @SerializationOptions
    @SerializedName("dataType")
    private String dataType;
    /**
     * Kept as a string rather than a boolean, so readers must compare the text themselves.
     */
    @SerializationOptions
    @SerializedName("optional")
    private String optional;
    @SerializationOptions
    @SerializedName("paramName")
    private String paramName;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getOptional() {
        return optional;
    }

    public void setOptional(String optional) {
        this.optional = optional;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

}

package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;

import unnamed.JsonKey;
import unnamed.SerializationOptions;

/**
 * Describes one extra biller parameter through its dataType, optional and paramName text.
 */
public class BillerAdditionalInformation implements Serializable {

    @SerializationOptions
    @JsonKey("dataType")
    private String dataType;
    /**
     * This is a String, not a boolean, so it must be compared as text.
     */
    @SerializationOptions
    @JsonKey("optional")
    private String optional;
    @SerializationOptions
    @JsonKey("paramName")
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

/*
 * Describes one input a biller expects: an id, minimum and maximum length, data type, whether it
 * is optional and the parameter name, each bound to a JSON key and Serializable.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class BillerInputParam implements Serializable {

    /**
     * Field declarations carry no initializers, so the values set here are the ones kept.
     */
    public BillerInputParam(String id, String minLength, String maxLength, String dataType, String optional, String paramName) {
        this.id = id;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.dataType = dataType;
        this.optional = optional;
        this.paramName = paramName;
    }

    @SerializationOptions
    @SerializedName("id")
    private String id;

    /**
     * Lengths are strings; a caller needing numbers must parse them, and Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    @SerializationOptions
    @SerializedName("minLength")
    private String minLength;

    @SerializationOptions
    @SerializedName("maxLength")
    private String maxLength;

    @SerializationOptions
    @SerializedName("dataType")
    private String dataType;

    @SerializationOptions
    @SerializedName("optional")
    private String optional;

    @SerializationOptions
    @SerializedName("paramName")
    private String paramName;

    /**
     * The no-arg constructor leaves every field null until it is set.
     */
    public BillerInputParam() {
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * Returns Object although id is a String, so callers must cast or call toString() to get text.
     */
    public Object getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(String maxLength) {
        this.maxLength = maxLength;
    }

    public String getMinLength() {
        return minLength;
    }

    public void setMinLength(String minLength) {
        this.minLength = minLength;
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

/*
 * Holds one named bill field: an id, a display name and a value, mapped to JSON keys and
 * Serializable.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class BillModel implements Serializable {

    @SerializationOptions
    @SerializedName("displayname")
    private String displayname;
    @SerializationOptions
    @SerializedName("id")
    private String id;
    /**
     * Typed as Object, so Gson stores a JSON string as String, a number as Double and an object as
     * a map; the constructor only ever sets a String.
     */
    @SerializationOptions
    @SerializedName("value")
    private Object value;

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public BillModel() {
    }

    public BillModel(String id, String displayname, String value) {
        this.id = id;
        this.displayname = displayname;
        this.value = value;
    }
}

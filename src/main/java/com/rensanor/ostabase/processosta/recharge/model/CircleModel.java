/*
 * Holds one circle entry as a display name plus its code, with getters, setters and a static
 * comparator for sorting lists of entries by name. Both fields carry @SerializedName keys equal to
 * their Java names, and the no-argument constructor leaves them null until a setter fills them.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;
import java.util.Comparator;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class CircleModel implements Serializable {

    /**
     * Compares by circle name after upper-casing both sides, so case is ignored: "delhi" sorts
     * before "Mumbai" because "DELHI" < "MUMBAI". A null circle on either side throws
     * NullPointerException from toUpperCase.
     */
    public  static Comparator<CircleModel> OperatorComparator=(circleModel1, circleModel2)->{

       return circleModel1.getCircle().toUpperCase().compareTo(circleModel2.getCircle().toUpperCase());
    };

    @SerializedName("circle")
    @SerializationOptions
    private String circle;
    @SerializedName("circleCode")
    @SerializationOptions
    private String circleCode;

    public String getCircle() {
        return circle;
    }

    public String getCircleCode() {
        return circleCode;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setCircleCode(String circleCode) {
        this.circleCode = circleCode;
    }

    public CircleModel(String circle, String circleCode) {
        this.circle = circle;
        this.circleCode = circleCode;
    }

    public CircleModel() {
    }
}

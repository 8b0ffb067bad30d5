/*
 * Holds one operator entry, pairing an operator name with its service provider code, and supplies
 * a static comparator for sorting lists of entries by operator name. Both fields carry
 * @SerializedName keys equal to their Java names; the no-argument constructor leaves them null.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.io.Serializable;
import java.util.Comparator;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class RechargeBillerModel implements Serializable {

    /**
     * Upper-cases both operator names before comparing, so "airtel" and "Airtel" compare as equal
     * (result 0) and "bsnl" sorts after "Airtel". A null operator on either side throws
     * NullPointerException.
     */
    public  static Comparator<RechargeBillerModel> OperatorComparator=(rechargeBillerModel1, rechargeBillerModel2)->{

        return rechargeBillerModel1.getOperator().toUpperCase().compareTo(rechargeBillerModel2.getOperator().toUpperCase());
    };

    @SerializedName("operator")
    @SerializationOptions
    private String operator;
    /**
     * The code is kept as text and compared or checked nowhere in this class.
     */
    @SerializedName("serviceProviderCode")
    @SerializationOptions
    private String serviceProviderCode;

    public String getOperator() {
        return operator;
    }

    public String getServiceProviderCode() {
        return serviceProviderCode;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setServiceProviderCode(String serviceProviderCode) {
        this.serviceProviderCode = serviceProviderCode;
    }

    public RechargeBillerModel(String operator, String serviceProviderCode) {
        this.operator = operator;
        this.serviceProviderCode = serviceProviderCode;
    }

    public RechargeBillerModel() {
    }
}

/*
 * Describes a bank by its name, partner reference id, toll status, numeric type and list of
 * authentication methods. A static comparator sorts banks by name.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class Bank implements Serializable {
    /**
     * Compares upper-cased names, so the order ignores case: "axis" and "Bank" become "AXIS" and
     * "BANK", and axis sorts first. A null name throws NullPointerException.
     */
    public static Comparator<Bank> BankComparator = (bank1, bank2) -> {
        String name1 = bank1.getName().toUpperCase();
        String name2 = bank2.getName().toUpperCase();
        //ascending order
        return name1.compareTo(name2);
    };

    private List<String> authenticationMethods;
    private String name;
    private String partnerReferenceId;
    private String tollStatus;
    private long type;
    /**
     * Transient, so Java serialization and Gson by default skip it, and a deserialized Bank reads
     * false here.
     */
    private transient boolean isChecked;

    public List<String> getAuthenticationMethods() {
        return authenticationMethods;
    }

    public String getName() {
        return name;
    }

    public String getPartnerReferenceId() {
        return partnerReferenceId;
    }

    public String getTollStatus() {
        return tollStatus;
    }

    public long getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAuthenticationMethods(List<String> authenticationMethods) {
        this.authenticationMethods = authenticationMethods;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartnerReferenceId(String partnerReferenceId) {
        this.partnerReferenceId = partnerReferenceId;
    }

    public void setTollStatus(String tollStatus) {
        this.tollStatus = tollStatus;
    }

    public void setType(long type) {
        this.type = type;
    }


}

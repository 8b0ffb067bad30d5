/*
 * Mutable record of the bank customer handed to osta: name, mobile and e-mail as text, plus three
 * ints for terms acceptance and for the transaction PIN and its length; Serializable so it passes
 * in an Intent or Bundle.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;

/**
 * The bank customer that opens osta, as the bank app hands him over (RequestData).
 */
public class UserInfo implements Serializable {
    private String firstName;
    private String lastName;
    private String mobile;
    private String email;
    private int tnc;
    /**
     * The digit count is kept apart from tPIN because an int drops leading zeros: 0123 and 123
     * both hold 123, and only the length tells them apart.
     */
    private int tPINLength;
    private int tPIN;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTnc(int tnc) {
        this.tnc = tnc;
    }

    public int gettPINLength() {
        return tPINLength;
    }

    public void settPINLength(int tPINLength) {
        this.tPINLength = tPINLength;
    }

    public int gettPIN() {
        return tPIN;
    }

    public void settPIN(int tPIN) {
        this.tPIN = tPIN;
    }
}

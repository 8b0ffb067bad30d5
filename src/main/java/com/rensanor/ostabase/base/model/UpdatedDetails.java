/*
 * Mutable record of first name, last name, e-mail and mobile, each with its own getter and setter,
 * none checked or converted; Serializable so it can be passed in an Intent or Bundle.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;

/**
 * Profile values the bank holds newer than osta's; sent with the profile update after login.
 */
public class UpdatedDetails implements Serializable {
    /**
     * Fields never set stay null, so readers must allow for null.
     */
    private String firstName;
    private String lastName;
    private String email;
    private String mobile;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

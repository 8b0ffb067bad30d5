/*
 * Read-only record of the signed-in user's user name, first and last name, e-mail and phone;
 * Serializable so it can travel in an Intent or Bundle.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;

/**
 * The signed-in osta user as GET /api/v1/customer/user returns it.
 */
public class Profile implements Serializable {
    private String userName;
    private String fname;
    private String lname;
    private String email;
    private String phonenum;

    public String getUserName() {
        return userName;
    }

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhonenum() {
        return phonenum;
    }
}

/*
 * A serializable holder for one linked bank account's number, CIF number, reference id, user id
 * and password, read and written through plain getters and setters.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;

public class AccountDetails implements Serializable {
    /**
     * accountNumber, bankReferenceId and userId are public, so other code can write them directly
     * and bypass the setters; bankCifNo and password change from outside only through their
     * setters.
     */
    public String accountNumber;
    private String bankCifNo;
    public String bankReferenceId;
    private String password;
    public String userId;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankCifNo() {
        return bankCifNo;
    }

    public String getBankReferenceId() {
        return bankReferenceId;
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBankCifNo(String bankCifNo) {
        this.bankCifNo = bankCifNo;
    }

    public void setBankReferenceId(String bankReferenceId) {
        this.bankReferenceId = bankReferenceId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    
}

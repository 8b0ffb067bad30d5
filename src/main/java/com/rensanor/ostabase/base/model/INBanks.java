/*
 * Holds one bank entry with a code, an id, a name and a checked flag. Unlike the other models in
 * this package, it does not implement Serializable.
 */
package com.rensanor.ostabase.base.model;

public class INBanks {

    String bankCode;
    String id;
    String bankName;
    boolean isChecked;

    public String getBankCode() {
        return bankCode;
    }

    public String getId() {
        return id;
    }

    /**
     * getName and setName read and write bankName. Tools that work on fields, such as Gson,
     * therefore use the key bankName, not name.
     */
    public String getName() {
        return bankName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String bankName) {
        this.bankName = bankName;
    }
}

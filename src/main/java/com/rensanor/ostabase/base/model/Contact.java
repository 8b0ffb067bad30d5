/*
 * A contact built from a display name and a number, both stored through BaseContact's setters,
 * with a transient checked flag.
 */
package com.rensanor.ostabase.base.model;

import unnamed.BaseContact;

public class Contact extends BaseContact {
    private transient boolean isChecked;

    public Contact(String displayName, String contactNumber) {
        setDisplayName(displayName);
        setMobileNumber(contactNumber);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}

package com.rensanor.ostabase.base.model;

/**
 * A payment option read from the raw payment lists (payment_source_*): its method type id and
 * label.
 */
public class Payment {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

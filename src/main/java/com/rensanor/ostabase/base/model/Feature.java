/*
 * Ties each feature constant to a fixed int code and turns a code back into the constant's name.
 */
package com.rensanor.ostabase.base.model;

public enum Feature {

    ALL(0),
    BILLPAY_RECHARGE(1),
    FASTAG(2),
    SCAN_PAY(3);


    private final int status;

    Feature(int status) {
        this.status = status;
    }

    /**
     * Scans the constants in order. getStatus(2) returns "FASTAG", and an unknown code such as 7
     * throws IllegalArgumentException.
     */
    public static String getStatus(int status) {
        for (Feature feature : Feature.values()) {
            if (feature.status == status) return feature.name();
        }
        throw new IllegalArgumentException("Leg not found. Amputated?");
    }

    public final int getStatus() {
        return status;
    }
}

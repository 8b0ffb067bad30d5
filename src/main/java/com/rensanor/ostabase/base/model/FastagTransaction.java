/*
 * Carries one transaction record: a status code, lane direction, reference identifiers, toll plaza
 * name and amount, and transaction and reconciliation dates and times. Each getter returns its
 * field and each setter replaces it, with no checks.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;

public class FastagTransaction implements Serializable {
    /**
     * The only non-string field. As a boxed Integer it is null until set, so compare it with
     * equals or check it for null before unboxing.
     */
    private Integer rensanorStatus;
    private String laneDirection;
    private String ostaTransactionReferenceId;
    private String reconDate;
    private String reconTime;
    /**
     * The amount is text, not a number. Summing or comparing amounts needs parsing first, and
     * non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    private String tollAmount;
    private String tollPlazaName;
    /**
     * Date and time are separate strings for both the transaction and the reconciliation, and
     * callers must combine them to get one point in time.
     */
    private String transactionDate;
    private String transactionId;
    private String transactionTime;

    public Integer getRensanorStatus() {
        return rensanorStatus;
    }

    public String getLaneDirection() {
        return laneDirection;
    }

    public String getOstaTransactionReferenceId() {
        return ostaTransactionReferenceId;
    }

    public String getReconDate() {
        return reconDate;
    }

    public String getReconTime() {
        return reconTime;
    }

    public String getTollAmount() {
        return tollAmount;
    }

    public String getTollPlazaName() {
        return tollPlazaName;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setRensanorStatus(Integer rensanorStatus) {
        this.rensanorStatus = rensanorStatus;
    }

    public void setLaneDirection(String laneDirection) {
        this.laneDirection = laneDirection;
    }

    public void setOstaTransactionReferenceId(String ostaTransactionReferenceId) {
        this.ostaTransactionReferenceId = ostaTransactionReferenceId;
    }

    public void setReconDate(String reconDate) {
        this.reconDate = reconDate;
    }

    public void setReconTime(String reconTime) {
        this.reconTime = reconTime;
    }

    public void setTollAmount(String tollAmount) {
        this.tollAmount = tollAmount;
    }

    public void setTollPlazaName(String tollPlazaName) {
        this.tollPlazaName = tollPlazaName;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }
}

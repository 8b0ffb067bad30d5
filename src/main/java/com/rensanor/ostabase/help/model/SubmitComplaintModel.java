/*
 * Holds the reply to a complaint submission as six Gson-mapped strings. They have the same names
 * and JSON keys as ComplaintStatusModel, but the two classes are separate types and one cannot be
 * passed where the other is expected. Values stay as unparsed text, and keys missing from the JSON
 * leave their fields null. An instance is built either empty and filled by setters, or through the
 * full constructor.
 */
package com.rensanor.ostabase.help.model;

import unnamed.SerializationOptions;
import com.google.gson.annotations.SerializedName;

public class SubmitComplaintModel {
    @SerializationOptions
    @SerializedName("complaintId")
    private String complaintId;
    @SerializationOptions
    @SerializedName("complaintStatus")
    private String complaintStatus;
    @SerializationOptions
    @SerializedName("openComplaint")
    private String openComplaint;
    @SerializationOptions
    @SerializedName("assignedTo")
    private String assignedTo;
    /**
     * Kept as text, so nothing here checks or normalises the date format.
     */
    @SerializationOptions
    @SerializedName("date")
    private String date;
    @SerializationOptions
    @SerializedName("clientTransactionId")
    private String clientTransactionId;

    public SubmitComplaintModel() {
    }

    public String getAssignedTo() {
        return assignedTo;
    }

    public String getClientTransactionId() {
        return clientTransactionId;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintStatus() {
        return complaintStatus;
    }

    public String getDate() {
        return date;
    }

    public String getOpenComplaint() {
        return openComplaint;
    }

    public void setAssignedTo(String assignedTo) {
        this.assignedTo = assignedTo;
    }

    public void setClientTransactionId(String clientTransactionId) {
        this.clientTransactionId = clientTransactionId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOpenComplaint(String openComplaint) {
        this.openComplaint = openComplaint;
    }

    /**
     * Parameters are positional Strings in the order complaintId, complaintStatus, openComplaint,
     * assignedTo, date, clientTransactionId. Passing them in the wrong order compiles without
     * error and stores mismatched values.
     */
    public SubmitComplaintModel(String complaintId, String complaintStatus, String openComplaint, String assignedTo, String date, String clientTransactionId) {
        this.complaintId = complaintId;
        this.complaintStatus = complaintStatus;
        this.openComplaint = openComplaint;
        this.assignedTo = assignedTo;
        this.date = date;
        this.clientTransactionId = clientTransactionId;
    }
}

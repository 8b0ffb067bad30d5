/*
 * Holds one complaint record as six strings that Gson reads from and writes to JSON, each field
 * tied by @SerializedName to a JSON key spelled the same as the field. Nothing is parsed or
 * checked: IDs, status and date stay as raw text. A key missing from the JSON leaves its field
 * null. Callers either use the empty constructor and then the setters, or pass all six values to
 * the full constructor.
 */
package com.rensanor.ostabase.help.model;

import unnamed.SerializationOptions;
import com.google.gson.annotations.SerializedName;

public class ComplaintStatusModel {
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
    @SerializationOptions
    @SerializedName("date")
    private String date;
    @SerializationOptions
    @SerializedName("clientTransactionId")
    private String clientTransactionId;

    public ComplaintStatusModel() {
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
     * All six parameters are Strings taken by position, so swapping two, such as assignedTo and
     * date, still compiles and silently stores each value in the other field.
     */
    public ComplaintStatusModel(String complaintId, String complaintStatus, String openComplaint, String assignedTo, String date, String clientTransactionId) {
        this.complaintId = complaintId;
        this.complaintStatus = complaintStatus;
        this.openComplaint = openComplaint;
        this.assignedTo = assignedTo;
        this.date = date;
        this.clientTransactionId = clientTransactionId;
    }
}

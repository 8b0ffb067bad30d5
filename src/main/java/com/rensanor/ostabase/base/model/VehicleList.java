/*
 * Maps one vehicle record from JSON through Gson, with approval, registration, tag, vendor, amount
 * and error fields. Every field is a reference type, so a key missing from the JSON leaves its
 * field null and any getter can return null. Fields typed Object take whatever Gson builds for the
 * JSON value. The class does no parsing, validation or conversion of its own; every method just
 * reads or writes one field.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;

import unnamed.SerializationOptions;
import com.google.gson.annotations.SerializedName;

/**
 * Affects only compiler and IDE warnings; it has no effect at runtime.
 */
@SuppressWarnings({"unused", "NullableProblems"})
public class VehicleList implements Serializable {

    // Object-typed fields accept any JSON value. Gson stores a String for text, a Double for any
    // number (so 1 arrives as 1.0), a Boolean for true or false, a map for an object and a list
    // for an array.
    @SerializationOptions
    @SerializedName("approvalFlag")
    private Object approvalFlag;
    // Integer fields need a whole JSON number; a value such as 1.5 makes Gson fail the whole parse
    // with JsonSyntaxException.
    @SerializationOptions
    @SerializedName("approvedBy")
    private Integer approvedBy;
    // Date and time strings stay as the raw text received; no parsing happens here, so comparing
    // or formatting them needs a parse first.
    @SerializationOptions
    @SerializedName("approvedDateTime")
    private String approvedDateTime;
    @SerializationOptions
    @SerializedName("approvedIPAddress")
    private Object approvedIPAddress;
    @SerializationOptions
    @SerializedName("category")
    private String category;
    @SerializationOptions
    @SerializedName("courierCompany")
    private String courierCompany;
    @SerializationOptions
    @SerializedName("createdDateTime")
    private String createdDateTime;
    // expiryDate and issueDate are Object, unlike the String time fields, so their runtime type
    // depends on the JSON value sent.
    @SerializationOptions
    @SerializedName("expiryDate")
    private Object expiryDate;
    @SerializationOptions
    @SerializedName("id")
    private Integer id;
    @SerializationOptions
    @SerializedName("issueDate")
    private Object issueDate;
    // String fields also take JSON numbers as text, so 12 is stored as "12" and 12.5 as "12.5".
    @SerializationOptions
    @SerializedName("rcimage")
    private String rcimage;
    @SerializationOptions
    @SerializedName("registrationNo")
    private String registrationNo;
    @SerializationOptions
    @SerializedName("rejectReason")
    private Object rejectReason;
    @SerializationOptions
    @SerializedName("status")
    private String status;
    @SerializationOptions
    @SerializedName("tagId")
    private String tagId;
    @SerializationOptions
    @SerializedName("trackingId")
    private String trackingId;
    @SerializationOptions
    @SerializedName("registeredState")
    private String registeredState;
    @SerializationOptions
    @SerializedName("vendorIPAddress")
    private String vendorIPAddress;
    @SerializationOptions
    @SerializedName("vendorUpdateBy")
    private Integer vendorUpdateBy;
    @SerializationOptions
    @SerializedName("vendorUpdateDateTime")
    private String vendorUpdateDateTime;
    @SerializationOptions
    @SerializedName("customerAccountId")
    private Integer customerAccountId;
    // autoTopUp and isCommercial are strings, not booleans, so a JSON true is stored as "true" and
    // a JSON 1 as "1"; tests on them must compare text.
    @SerializationOptions
    @SerializedName("autoTopUp")
    private String autoTopUp;
    @SerializationOptions
    @SerializedName("type")
    private String type;
    // The four amount fields are Double, so a JSON 500 arrives as 500.0. An absent key leaves
    // null, and unboxing an unset amount throws NullPointerException.
    @SerializationOptions
    @SerializedName("minimumAmount")
    private Double minimumAmount;
    @SerializationOptions
    @SerializedName("availableAmount")
    private Double availableAmount;
    @SerializationOptions
    @SerializedName("depositAmount")
    private Double depositAmount;
    @SerializationOptions
    @SerializedName("registrationAmount")
    private Double registrationAmount;
    @SerializationOptions
    @SerializedName("bankId")
    private Integer bankId;
    // rechargeAmount is Object, not Double like the amounts above, so a JSON number arrives as a
    // Double but a quoted value stays a String; readers must handle both.
    @SerializationOptions
    @SerializedName("rechargeAmount")
    private Object rechargeAmount;
    @SerializationOptions
    @SerializedName("responseTime")
    private Object responseTime;
    @SerializationOptions
    @SerializedName("requestTime")
    private Object requestTime;
    @SerializationOptions
    @SerializedName("tid")
    private Object tid;
    @SerializationOptions
    @SerializedName("isCommercial")
    private String isCommercial;
    @SerializationOptions
    @SerializedName("remarks")
    private Object remarks;
    // The error code and response fields for tag addition and exception updates are all Object, so
    // a code may arrive as a Double, a String or a nested map, depending on the JSON.
    @SerializationOptions
    @SerializedName("addTagErrorCode")
    private Object addTagErrorCode;
    @SerializationOptions
    @SerializedName("addTagResponse")
    private Object addTagResponse;
    @SerializationOptions
    @SerializedName("updateExceptionErrorCode")
    private Object updateExceptionErrorCode;
    @SerializationOptions
    @SerializedName("updateExceptionResponse")
    private Object updateExceptionResponse;
    // excCode is always held as a String, while its update time is Object.
    @SerializationOptions
    @SerializedName("excCode")
    private String excCode;
    @SerializationOptions
    @SerializedName("excCodeUpdateTime")
    private Object excCodeUpdateTime;

    // Object getters return the value Gson built, not a copy; a map or list returned here can be
    // changed by the caller, and the change shows in this record.
    public Object getAddTagErrorCode() {
        return addTagErrorCode;
    }

    public Object getAddTagResponse() {
        return addTagResponse;
    }

    public Object getApprovalFlag() {
        return approvalFlag;
    }

    public Integer getApprovedBy() {
        return approvedBy;
    }

    public String getApprovedDateTime() {
        return approvedDateTime;
    }

    public Object getApprovedIPAddress() {
        return approvedIPAddress;
    }

    public String getAutoTopUp() {
        return autoTopUp;
    }

    public Double getAvailableAmount() {
        return availableAmount;
    }

    public Integer getBankId() {
        return bankId;
    }

    public String getCategory() {
        return category;
    }

    public String getCourierCompany() {
        return courierCompany;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public Integer getCustomerAccountId() {
        return customerAccountId;
    }

    public Double getDepositAmount() {
        return depositAmount;
    }

    public String getExcCode() {
        return excCode;
    }

    public Object getExcCodeUpdateTime() {
        return excCodeUpdateTime;
    }

    public Object getExpiryDate() {
        return expiryDate;
    }

    // May be null when the key is absent, so unboxing it to int throws NullPointerException.
    public Integer getId() {
        return id;
    }

    public String getIsCommercial() {
        return isCommercial;
    }

    public Object getIssueDate() {
        return issueDate;
    }

    public Double getMinimumAmount() {
        return minimumAmount;
    }

    public String getRcimage() {
        return rcimage;
    }

    public Object getRechargeAmount() {
        return rechargeAmount;
    }

    public String getRegisteredState() {
        return registeredState;
    }

    public Double getRegistrationAmount() {
        return registrationAmount;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public Object getRejectReason() {
        return rejectReason;
    }

    public Object getRemarks() {
        return remarks;
    }

    public Object getRequestTime() {
        return requestTime;
    }

    public Object getResponseTime() {
        return responseTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTagId() {
        return tagId;
    }

    public Object getTid() {
        return tid;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public String getType() {
        return type;
    }

    public Object getUpdateExceptionErrorCode() {
        return updateExceptionErrorCode;
    }

    public Object getUpdateExceptionResponse() {
        return updateExceptionResponse;
    }

    public String getVendorIPAddress() {
        return vendorIPAddress;
    }

    public Integer getVendorUpdateBy() {
        return vendorUpdateBy;
    }

    public String getVendorUpdateDateTime() {
        return vendorUpdateDateTime;
    }

    // Object setters accept any value; one that isn't Serializable makes Java serialization of
    // this record throw NotSerializableException.
    public void setAddTagErrorCode(Object addTagErrorCode) {
        this.addTagErrorCode = addTagErrorCode;
    }

    public void setAddTagResponse(Object addTagResponse) {
        this.addTagResponse = addTagResponse;
    }

    public void setApprovalFlag(Object approvalFlag) {
        this.approvalFlag = approvalFlag;
    }

    public void setApprovedBy(Integer approvedBy) {
        this.approvedBy = approvedBy;
    }

    public void setApprovedDateTime(String approvedDateTime) {
        this.approvedDateTime = approvedDateTime;
    }

    public void setApprovedIPAddress(Object approvedIPAddress) {
        this.approvedIPAddress = approvedIPAddress;
    }

    public void setAutoTopUp(String autoTopUp) {
        this.autoTopUp = autoTopUp;
    }

    public void setAvailableAmount(Double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setBankId(Integer bankId) {
        this.bankId = bankId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCourierCompany(String courierCompany) {
        this.courierCompany = courierCompany;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setCustomerAccountId(Integer customerAccountId) {
        this.customerAccountId = customerAccountId;
    }

    public void setDepositAmount(Double depositAmount) {
        this.depositAmount = depositAmount;
    }

    public void setExcCode(String excCode) {
        this.excCode = excCode;
    }

    public void setExcCodeUpdateTime(Object excCodeUpdateTime) {
        this.excCodeUpdateTime = excCodeUpdateTime;
    }

    public void setExpiryDate(Object expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsCommercial(String isCommercial) {
        this.isCommercial = isCommercial;
    }

    public void setIssueDate(Object issueDate) {
        this.issueDate = issueDate;
    }

    public void setMinimumAmount(Double minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public void setRcimage(String rcimage) {
        this.rcimage = rcimage;
    }

    // Accepts any type, so after this call the field may hold a Double, a String or something
    // else; readers must not assume one type.
    public void setRechargeAmount(Object rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRegisteredState(String registeredState) {
        this.registeredState = registeredState;
    }

    public void setRegistrationAmount(Double registrationAmount) {
        this.registrationAmount = registrationAmount;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public void setRejectReason(Object rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public void setRequestTime(Object requestTime) {
        this.requestTime = requestTime;
    }

    public void setResponseTime(Object responseTime) {
        this.responseTime = responseTime;
    }

    // Stored as free text; no set of allowed status values is enforced here.
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTid(Object tid) {
        this.tid = tid;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateExceptionErrorCode(Object updateExceptionErrorCode) {
        this.updateExceptionErrorCode = updateExceptionErrorCode;
    }

    public void setUpdateExceptionResponse(Object updateExceptionResponse) {
        this.updateExceptionResponse = updateExceptionResponse;
    }

    public void setVendorIPAddress(String vendorIPAddress) {
        this.vendorIPAddress = vendorIPAddress;
    }

    public void setVendorUpdateBy(Integer vendorUpdateBy) {
        this.vendorUpdateBy = vendorUpdateBy;
    }

    // Stores the text as given, with no format check, matching the other time setters in this
    // class.
    public void setVendorUpdateDateTime(String vendorUpdateDateTime) {
        this.vendorUpdateDateTime = vendorUpdateDateTime;
    }

}

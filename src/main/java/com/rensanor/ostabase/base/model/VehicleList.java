package com.rensanor.ostabase.base.model;

import java.io.Serializable;

import unnamed.SerializationOptions;
import unnamed.SerializationName;

/**
 * Each SerializationName string matches its field name letter for letter, and renaming a Java
 * field leaves that string unchanged. No serialVersionUID is declared, so field changes alter the
 * computed one.
 */
@SuppressWarnings({"unused", "NullableProblems"})
public class VehicleList implements Serializable {

    // Typed Object, like the other Object fields below. No type is fixed here, so the getter hands
    // back whatever was stored, and callers must check the runtime type before casting.
    @SerializationOptions
    @SerializationName("approvalFlag")
    private Object approvalFlag;
    // Boxed Integer: null when unset, and unboxing a null into int throws NullPointerException.
    // The same holds for every other Integer and Double field here.
    @SerializationOptions
    @SerializationName("approvedBy")
    private Integer approvedBy;
    // Timestamps are kept as plain Strings, and no format is checked or parsed in this class.
    @SerializationOptions
    @SerializationName("approvedDateTime")
    private String approvedDateTime;
    // Typed Object while vendorIPAddress is a String, so the two cannot be treated alike without
    // conversion.
    @SerializationOptions
    @SerializationName("approvedIPAddress")
    private Object approvedIPAddress;
    @SerializationOptions
    @SerializationName("category")
    private String category;
    @SerializationOptions
    @SerializationName("courierCompany")
    private String courierCompany;
    @SerializationOptions
    @SerializationName("createdDateTime")
    private String createdDateTime;
    // expiryDate and issueDate are Object rather than String like the other date fields, so no
    // text format can be assumed.
    @SerializationOptions
    @SerializationName("expiryDate")
    private Object expiryDate;
    @SerializationOptions
    @SerializationName("id")
    private Integer id;
    @SerializationOptions
    @SerializationName("issueDate")
    private Object issueDate;
    @SerializationOptions
    @SerializationName("rcimage")
    private String rcimage;
    @SerializationOptions
    @SerializationName("registrationNo")
    private String registrationNo;
    @SerializationOptions
    @SerializationName("rejectReason")
    private Object rejectReason;
    @SerializationOptions
    @SerializationName("status")
    private String status;
    @SerializationOptions
    @SerializationName("tagId")
    private String tagId;
    @SerializationOptions
    @SerializationName("trackingId")
    private String trackingId;
    @SerializationOptions
    @SerializationName("registeredState")
    private String registeredState;
    @SerializationOptions
    @SerializationName("vendorIPAddress")
    private String vendorIPAddress;
    @SerializationOptions
    @SerializationName("vendorUpdateBy")
    private Integer vendorUpdateBy;
    @SerializationOptions
    @SerializationName("vendorUpdateDateTime")
    private String vendorUpdateDateTime;
    @SerializationOptions
    @SerializationName("customerAccountId")
    private Integer customerAccountId;
    // A String, not a boolean, so tests must compare text. Calling equals on a null value throws.
    @SerializationOptions
    @SerializationName("autoTopUp")
    private String autoTopUp;
    @SerializationOptions
    @SerializationName("type")
    private String type;
    // Amounts are binary Double, so arithmetic drifts: 0.1 + 0.2 yields 0.30000000000000004. Round
    // before comparing against minimumAmount or displaying.
    @SerializationOptions
    @SerializationName("minimumAmount")
    private Double minimumAmount;
    @SerializationOptions
    @SerializationName("availableAmount")
    private Double availableAmount;
    @SerializationOptions
    @SerializationName("depositAmount")
    private Double depositAmount;
    @SerializationOptions
    @SerializationName("registrationAmount")
    private Double registrationAmount;
    @SerializationOptions
    @SerializationName("bankId")
    private Integer bankId;
    // Unlike the Double amounts above, rechargeAmount is Object and cannot be read as a Double
    // without a type check.
    @SerializationOptions
    @SerializationName("rechargeAmount")
    private Object rechargeAmount;
    @SerializationOptions
    @SerializationName("responseTime")
    private Object responseTime;
    @SerializationOptions
    @SerializationName("requestTime")
    private Object requestTime;
    @SerializationOptions
    @SerializationName("tid")
    private Object tid;
    // Also a String rather than a boolean, with the same comparison rules as autoTopUp.
    @SerializationOptions
    @SerializationName("isCommercial")
    private String isCommercial;
    @SerializationOptions
    @SerializationName("remarks")
    private Object remarks;
    @SerializationOptions
    @SerializationName("addTagErrorCode")
    private Object addTagErrorCode;
    @SerializationOptions
    @SerializationName("addTagResponse")
    private Object addTagResponse;
    @SerializationOptions
    @SerializationName("updateExceptionErrorCode")
    private Object updateExceptionErrorCode;
    @SerializationOptions
    @SerializationName("updateExceptionResponse")
    private Object updateExceptionResponse;
    // excCode is a String while its update time is Object, unlike the String timestamps above.
    @SerializationOptions
    @SerializationName("excCode")
    private String excCode;
    @SerializationOptions
    @SerializationName("excCodeUpdateTime")
    private Object excCodeUpdateTime;

    // Getters return the stored references unchanged, with no conversion or defaulting in this
    // class.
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

    // Setters accept null and any Object without checks.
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

    public void setVendorUpdateDateTime(String vendorUpdateDateTime) {
        this.vendorUpdateDateTime = vendorUpdateDateTime;
    }

}

/*
 * Holds one biller, bill, complaint or plan record as a set of string fields, all null until set,
 * with no parsing or checks on any value. BillerSelectAdapter and BillerDetailsAdapter copy chosen
 * fields from a listed record into a fresh instance and hand it to their listener, and
 * ConvenienceFeeParser fills the six bou and cou fee fields. Besides the plain accessors, a block
 * of alias getters and setters reads and writes the same fields under other names. A value stored
 * under one name is therefore read back under another, and two setters can overwrite each other's
 * value.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

public class BillerDetails {
    /**
     * Stored by setBillAmount or setTotalAmount and read by getBillAmount or getDebitAmount, so
     * all four names share this one value.
     */
    private String billAmount;
    /**
     * Also written by setBillerJson and read by getBillerJson. Both adapters copy it into the
     * record they pass on, and toString prints it under the label json_row.
     */
    private String jsonRow;
    /**
     * getPaymentAmount returns this field, so that alias yields whatever was stored with
     * setDueDate; no alias setter writes it.
     */
    private String dueDate;
    /**
     * getToDate returns this field.
     */
    private String consumerName;
    /**
     * setBillerLogo also writes here, so whichever of setConsumerNumber and setBillerLogo runs
     * last decides what getConsumerNumber returns.
     */
    private String consumerNumber;
    /**
     * setValidationId and getValidationId store and read this same field.
     */
    private String amount;
    private String paymentId;
    /**
     * Shared with getCustomerId and setPayerId; a payer id set there is what getBillerId returns.
     */
    private String billerId;
    /**
     * getBillerRegCity reads this field as well; it is the one field BillerDetailsAdapter shows on
     * each row.
     */
    private String billerTitle;
    /**
     * getBillId returns this field.
     */
    private String billerName;
    private String billerSubCategory;
    /**
     * setUserId writes and getImeiNumber reads this field, next to the plain accessors.
     */
    private String billerCategory;
    /**
     * setValidity writes this field.
     */
    private String billerSource;
    /**
     * setAccountNumber and getAccountNumber store and read this field.
     */
    private String billerInfo;
    private String billerRegistrationId;
    private String billerDescription;
    /**
     * getFromDate returns this field.
     */
    private String billerDisplayName;
    private String billerTransactionId;
    /**
     * setRequestDate writes this field and getDateTime reads it.
     */
    private String billerTransactionLimit;
    /**
     * getAdditionalValidationKey returns this field, while billerRegion holds the matching
     * validation value.
     */
    private String billerLocation;
    /**
     * setCategory writes here, not into billerCategory, so a category set that way is read through
     * getMobileNumber.
     */
    private String mobileNumber;
    /**
     * setFlowType writes this field.
     */
    private String billerAccountHolder;
    /**
     * setAssigned writes this field.
     */
    private String billerSubscriberId;
    private String billerCurrency;
    private String billerSecondaryName;
    /**
     * setRefId writes this field.
     */
    private String billerMerchantCode;
    private String billerMerchantName;
    /**
     * setBillerType writes this field.
     */
    private String billerPayType;
    /**
     * getBbpsBillerId returns this field.
     */
    private String billerBranch;
    private String billerAlias    ;
    /**
     * setResponseStatus writes this field.
     */
    private String billerPaymentStatus;
    /**
     * getParticipationType returns this field.
     */
    private String billerUpi        ;
    /**
     * setPrice writes this field.
     */
    private String billerLastUpdated;
    /**
     * setTxnReferenceId writes this field and getComplaintReason reads it, so both names share one
     * value.
     */
    private String billerTenure      ;
    private String billerUrl          ;
    private String billerEmail          ;
    /**
     * setReferenceId writes this field and getSourceRefNo reads it.
     */
    private String billerFee          ;
    private String billerCity          ;
    /**
     * Written by both setPackageDescription and setPlanDescription, so the later of the two calls
     * decides what getBillerStatusCode returns.
     */
    private String billerStatusCode   ;
    private String billerAddressLine  ;
    private String billerDescriptionText ;
    /**
     * setComplaintType and getComplaintType store and read this field.
     */
    private String billerAmountLabel    ;
    private String billerIdentifier    ;
    private String billerAccountName   ;
    private String billerContact          ;
    private String billerOfficeCode      ;
    private String billerPayeeName      ;
    private String billerPayerName      ;
    private String billerEmailId      ;
    /**
     * setOpenFlowFlag writes this field.
     */
    private String billerReferenceCode ;
    /**
     * setComplaintDate writes this field.
     */
    private String billerReference      ;
    private String billerFlag           ;
    /**
     * setTalkTime writes this field.
     */
    private String billerMinAmount      ;
    /**
     * setTransactionDateTime writes this field.
     */
    private String billerPaymentId     ;
    private String billerBankCode      ;
    private String billerAccountId       ;
    /**
     * setComplaintDescription writes this field and getComplaintDesc reads it.
     */
    private String billerBranchCode ;
    /**
     * setComplaintStatus writes this field.
     */
    private String billerPaymentDueDate  ;
    /**
     * getMobile returns this field.
     */
    private String billerPincode  ;
    private String billerPaymentMode  ;
    /**
     * getAdditionalValidationValue returns this field.
     */
    private String billerRegion  ;
    private String billerCityName ;
    /**
     * setComplaintId and getComplaintId store and read this field.
     */
    private String billerLastPayment ;
    /**
     * setComplaintMessage writes this field.
     */
    private String billerNote ;
    /**
     * setCustomerNumber writes this field and getCifNumber reads it.
     */
    private String billerGroup ;
    private String favouriteFlag ;
    /**
     * BillerSelectAdapter calls equalsIgnoreCase on this value while binding, so any record shown
     * there needs it non-null. A value of "y" in either case enables the amount field.
     */
    private String editableFlag ;
    /**
     * getCircleId returns this field.
     */
    private String paymentEditStatus ;
    private String ifscCode ;
    /**
     * getFetchOption returns this field.
     */
    private String customerName ;
    /**
     * setOnlineValidation writes this field.
     */
    private String customerAddress ;
    /**
     * ConvenienceFeeParser sets this to the same value as bouConvFeeValue, starting at "0.00".
     * getBillerCustomerId also returns it.
     */
    private String bouConvFee;
    /**
     * Shared with setSurcharge and getSurcharge; the parser starts it at "0.00" and overwrites it
     * with the bou fee of each matching row.
     */
    private String bouConvFeeValue;
    /**
     * getSurchargeType returns this field; the parser starts it at "fixed".
     */
    private String bouConvFeeType;
    /**
     * The parser stores the cou fee here with "%" appended when its type isn't fixed, so "2"
     * becomes "2%"; fixed fees are stored unchanged. getBillerCode returns this field.
     */
    private String couConvFeePercent;
    /**
     * getConvenienceFeeType returns this field; the parser starts it at "fixed".
     */
    private String couConvFeeType;
    /**
     * Holds the raw cou fee with no suffix. It is written by setConvenienceFee and read by
     * getCouConvFee and getConvenienceFee as well as the plain accessors.
     */
    private String couConvFeeValue;
    private String paymentMode;
    /**
     * setBillerRequest writes this field and getBillerJsonDetails reads it; toString prints it
     * first.
     */
    private String jsonParams;


    public String getBillerPayerName() {
        return billerPayerName;
    }

    public String getBillerSource() {
        return billerSource;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getBillerPayeeName() {
        return billerPayeeName;
    }

    public void setBillerInfo(String billerInfo) {
        this.billerInfo = billerInfo;
    }

    public void setBillerCategory(String billerCategory) {
        this.billerCategory = billerCategory;
    }

    public String getBillerAlias() {
        return billerAlias;
    }

    public void setBillerRegion(String billerRegion) {
        this.billerRegion = billerRegion;
    }

    public void setBillerDescription(String billerDescription) {
        this.billerDescription = billerDescription;
    }

    public String getPaymentEditStatus() {
        return paymentEditStatus;
    }

    public void setBillerLocation(String billerLocation) {
        this.billerLocation = billerLocation;
    }

    public void setBillerSubCategory(String billerSubCategory) {
        this.billerSubCategory = billerSubCategory;
    }

    public String getBillerPaymentStatus() {
        return billerPaymentStatus;
    }

    public void setBillerLastUpdated(String billerLastUpdated) {
        this.billerLastUpdated = billerLastUpdated;
    }

    public void setFavouriteFlag(String favouriteFlag) {
        this.favouriteFlag = favouriteFlag;
    }

    public String getBillerBranchCode() {
        return billerBranchCode;
    }

    public void setBillerSubscriberId(String billerSubscriberId) {
        this.billerSubscriberId = billerSubscriberId;
    }

    public void setJsonRow(String jsonRow) {
        this.jsonRow = jsonRow;
    }

    public String getBillerTenure() {
        return billerTenure;
    }

    public void setBillerBranch(String billerBranch) {
        this.billerBranch = billerBranch;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    public String getBillerPaymentDueDate() {
        return billerPaymentDueDate;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public void setRemark(String remark){

    }

    public String getBillerAmountLabel() {
        return billerAmountLabel;
    }

    public void setBillerIdentifier(String billerIdentifier) {
        this.billerIdentifier = billerIdentifier;
    }

    public void setNote(String note){

    }

    public String getBillerLastPayment() {
        return billerLastPayment;
    }

    public void setBillerAccountName(String billerAccountName) {
        this.billerAccountName = billerAccountName;
    }

    public void setBillerPincode(String billerPincode) {
        this.billerPincode = billerPincode;
    }

    public String getCouConvFeePercent() {
        return couConvFeePercent;
    }

    public void setBillerContact(String billerContact) {
        this.billerContact = billerContact;
    }

    public void setBillerRegistrationId(String billerRegistrationId) {
        this.billerRegistrationId = billerRegistrationId;
    }

    public String getCouConvFeeValue() {
        return couConvFeeValue;
    }

    public void setBillerAccountId(String billerAccountId) {
        this.billerAccountId = billerAccountId;
    }

    public void setBillerTransactionId(String billerTransactionId) {
        this.billerTransactionId = billerTransactionId;
    }

    public String getCouConvFeeType() {
        return couConvFeeType;
    }

    public void setBillerEmail(String billerEmail) {
        this.billerEmail = billerEmail;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getBillerId() {
        return billerId;
    }

    public void setBillerBankCode(String billerBankCode) {
        this.billerBankCode = billerBankCode;
    }

    public void setBillerOfficeCode(String billerOfficeCode) {
        this.billerOfficeCode = billerOfficeCode;
    }

    public String getBillerTransactionLimit() {
        return billerTransactionLimit;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setBillerCurrency(String billerCurrency) {
        this.billerCurrency = billerCurrency;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setConsumerNumber(String consumerNumber) {
        this.consumerNumber = consumerNumber;
    }

    public void setEditableFlag(String editableFlag) {
        this.editableFlag = editableFlag;
    }

    public String getBillerStatusCode() {
        return billerStatusCode;
    }

    public void setBillerTitle(String billerTitle) {
        this.billerTitle = billerTitle;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setBillerMerchantName(String billerMerchantName) {
        this.billerMerchantName = billerMerchantName;
    }

    public void setBillerUpi(String billerUpi) {
        this.billerUpi = billerUpi;
    }

    public String getBillerAccountHolder() {
        return billerAccountHolder;
    }

    public void setBillerEmailId(String billerEmailId) {
        this.billerEmailId = billerEmailId;
    }

    public void setBillerUrl(String billerUrl) {
        this.billerUrl = billerUrl;
    }

    public String getBillerDisplayName() {
        return billerDisplayName;
    }

    public void setBillerCity(String billerCity) {
        this.billerCity = billerCity;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setBillerCityName(String billerCityName) {
        this.billerCityName = billerCityName;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getBillerCategory() {
        return billerCategory;
    }

    public void setBillerAddressLine(String billerAddressLine) {
        this.billerAddressLine = billerAddressLine;
    }

    public void setBillerFlag(String billerFlag) {
        this.billerFlag = billerFlag;
    }

    public String getBillerDescription() {
        return billerDescription;
    }

    public void setBillerDescriptionText(String billerDescriptionText) {
        this.billerDescriptionText = billerDescriptionText;
    }

    public void setBillerReferenceCode(String billerReferenceCode) {
        this.billerReferenceCode = billerReferenceCode;
    }

    public String getBillerSubCategory() {
        return billerSubCategory;
    }

    public void setBouConvFee(String bouConvFee) {
        this.bouConvFee = bouConvFee;
    }

    public void setBillerSecondaryName(String billerSecondaryName) {
        this.billerSecondaryName = billerSecondaryName;
    }

    public String getFavouriteFlag() {
        return favouriteFlag;
    }

    public void setBouConvFeeValue(String bouConvFeeValue) {
        this.bouConvFeeValue = bouConvFeeValue;
    }

    public void setBillerMerchantCode(String billerMerchantCode) {
        this.billerMerchantCode = billerMerchantCode;
    }

    public String getJsonRow() {
        return jsonRow;
    }

    public void setBouConvFeeType(String bouConvFeeType) {
        this.bouConvFeeType = bouConvFeeType;
    }

    public void setBillerReference(String billerReference) {
        this.billerReference = billerReference;
    }

    public String getBillerInfo() {
        return billerInfo;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public void setBillerGroup(String billerGroup) {
        this.billerGroup = billerGroup;
    }

    public void setBillerPayType(String billerPayType) {
        this.billerPayType = billerPayType;
    }

    public String getBillerRegion() {
        return billerRegion;
    }

    public String getBillerPincode() {
        return billerPincode;
    }

    public void setBillerPayerName(String billerPayerName) {
        this.billerPayerName = billerPayerName;
    }

    public void setBillerFee(String billerFee) {
        this.billerFee = billerFee;
    }

    public String getBillerLocation() {
        return billerLocation;
    }

    public String getBillerRegistrationId() {
        return billerRegistrationId;
    }

    public void setBillerPayeeName(String billerPayeeName) {
        this.billerPayeeName = billerPayeeName;
    }

    public void setBillerPaymentMode(String billerPaymentMode) {
        this.billerPaymentMode = billerPaymentMode;
    }

    public String getBillerLastUpdated() {
        return billerLastUpdated;
    }

    public String getBillerTransactionId() {
        return billerTransactionId;
    }

    public void setBillerAlias(String billerAlias) {
        this.billerAlias = billerAlias;
    }

    public void setBillerMinAmount(String billerMinAmount) {
        this.billerMinAmount = billerMinAmount;
    }

    public String getBillerSubscriberId() {
        return billerSubscriberId;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setPaymentEditStatus(String paymentEditStatus) {
        this.paymentEditStatus = paymentEditStatus;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getBillerBranch() {
        return billerBranch;
    }

    public String getBillerOfficeCode() {
        return billerOfficeCode;
    }

    public void setBillerPaymentStatus(String billerPaymentStatus) {
        this.billerPaymentStatus = billerPaymentStatus;
    }

    public void setBillerPaymentId(String billerPaymentId) {
        this.billerPaymentId = billerPaymentId;
    }

    public String getBillerName() {
        return billerName;
    }

    public String getBillerCurrency() {
        return billerCurrency;
    }

    public void setBillerBranchCode(String billerBranchCode) {
        this.billerBranchCode = billerBranchCode;
    }

    public void setBillerNote(String billerNote) {
        this.billerNote = billerNote;
    }

    public String getBillerIdentifier() {
        return billerIdentifier;
    }

    public String getEditableFlag() {
        return editableFlag;
    }

    public void setBillerTenure(String billerTenure) {
        this.billerTenure = billerTenure;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillerAccountName() {
        return billerAccountName;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setBillerPaymentDueDate(String billerPaymentDueDate) {
        this.billerPaymentDueDate = billerPaymentDueDate;
    }

    public void setBillerSource(String billerSource) {
        this.billerSource = billerSource;
    }

    public String getBillerContact() {
        return billerContact;
    }

    public String getBillerUpi() {
        return billerUpi;
    }

    public void setBillerAmountLabel(String billerAmountLabel) {
        this.billerAmountLabel = billerAmountLabel;
    }

    public String getBillerAccountId() {
        return billerAccountId;
    }

    public String getBillerUrl() {
        return billerUrl;
    }

    public void setBillerLastPayment(String billerLastPayment) {
        this.billerLastPayment = billerLastPayment;
    }

    public String getBillerEmail() {
        return billerEmail;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setCouConvFeePercent(String couConvFeePercent) {
        this.couConvFeePercent = couConvFeePercent;
    }

    public String getBillerBankCode() {
        return billerBankCode;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setCouConvFeeValue(String couConvFeeValue) {
        this.couConvFeeValue = couConvFeeValue;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getBillerFlag() {
        return billerFlag;
    }

    public void setCouConvFeeType(String couConvFeeType) {
        this.couConvFeeType = couConvFeeType;
    }

    public String getConsumerNumber() {
        return consumerNumber;
    }

    public String getBillerReferenceCode() {
        return billerReferenceCode;
    }

    public void setBillerId(String billerId) {
        this.billerId = billerId;
    }

    public String getBillerTitle() {
        return billerTitle;
    }

    public String getBillerSecondaryName() {
        return billerSecondaryName;
    }

    public void setComment(String comment){

    }

    public String getBillerMerchantName() {
        return billerMerchantName;
    }

    public String getBillerMerchantCode() {
        return billerMerchantCode;
    }

    public void setBillerTransactionLimit(String billerTransactionLimit) {
        this.billerTransactionLimit = billerTransactionLimit;
    }

    public String getBillerEmailId() {
        return billerEmailId;
    }

    public String getBillerReference() {
        return billerReference;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getBillerCity() {
        return billerCity;
    }

    public String getBillerPayType() {
        return billerPayType;
    }

    public void setBillerStatusCode(String billerStatusCode) {
        this.billerStatusCode = billerStatusCode;
    }

    public String getBillerCityName() {
        return billerCityName;
    }

    public String getBillerFee() {
        return billerFee;
    }

    public void setFootnote(String footnote){

    }

    public String getBillerAddressLine() {
        return billerAddressLine;
    }

    public String getBillerPaymentMode() {
        return billerPaymentMode;
    }

    public void setHint(String hint){

    }

    public String getBillerDescriptionText() {
        return billerDescriptionText;
    }

    public String getBillerMinAmount() {
        return billerMinAmount;
    }

    public void setCaption(String caption){

    }

    public String getBouConvFee() {
        return bouConvFee;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setSubtitle(String subtitle) {

    }

    public String getBouConvFeeValue() {
        return bouConvFeeValue;
    }

    public String getBillerPaymentId() {
        return billerPaymentId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getBouConvFeeType() {
        return bouConvFeeType;
    }

    public String getBillerNote() {
        return billerNote;
    }

    public void setBillerAccountHolder(String billerAccountHolder) {
        this.billerAccountHolder = billerAccountHolder;
    }

    public String getBillerGroup() {
        return billerGroup;
    }

    public String getAmount() {
        return amount;
    }

    public void setBillerDisplayName(String billerDisplayName) {
        this.billerDisplayName = billerDisplayName;
    }

    /**
     * The request tasks, the row builders and the complaint and plan screens name several fields
     * differently. The accessors below read and write the same fields under those names.
     */
    public String getImeiNumber() {
        return billerCategory;
    }

    public String getCifNumber() {
        return billerGroup;
    }

    public String getCustomerId() {
        return billerId;
    }

    public String getBillerRegCity() {
        return billerTitle;
    }

    public String getCircleId() {
        return paymentEditStatus;
    }

    public String getBillerJsonDetails() {
        return jsonParams;
    }

    public String getPaymentAmount() {
        return dueDate;
    }

    public String getAdditionalValidationValue() {
        return billerRegion;
    }

    public String getAdditionalValidationKey() {
        return billerLocation;
    }

    public String getBillId() {
        return billerName;
    }

    public String getValidationId() {
        return amount;
    }

    public String getSourceRefNo() {
        return billerFee;
    }

    public String getAccountNumber() {
        return billerInfo;
    }

    /**
     * Reads the same field as getConvenienceFee. After the parser reads a non-fixed cou fee of
     * "2", both return "2" while getBillerCode returns "2%".
     */
    public String getCouConvFee() {
        return couConvFeeValue;
    }

    public String getDebitAmount() {
        return billAmount;
    }

    public String getDateTime() {
        return billerTransactionLimit;
    }

    public String getFromDate() {
        return billerDisplayName;
    }

    public String getToDate() {
        return consumerName;
    }

    public String getMobile() {
        return billerPincode;
    }

    public String getComplaintId() {
        return billerLastPayment;
    }

    public String getComplaintType() {
        return billerAmountLabel;
    }

    public String getComplaintReason() {
        return billerTenure;
    }

    public String getComplaintDesc() {
        return billerBranchCode;
    }

    public String getParticipationType() {
        return billerUpi;
    }

    public String getBbpsBillerId() {
        return billerBranch;
    }

    public String getFetchOption() {
        return customerName;
    }

    public String getBillerJson() {
        return jsonRow;
    }

    public String getConvenienceFee() {
        return couConvFeeValue;
    }

    public String getSurcharge() {
        return bouConvFeeValue;
    }

    /**
     * Returns couConvFeePercent. That value is "0.00" by the parser's default, the raw value for a
     * fixed cou fee, or the value plus "%" otherwise.
     */
    public String getBillerCode() {
        return couConvFeePercent;
    }

    /**
     * Returns bouConvFee, which the parser always sets together with bouConvFeeValue, so after
     * parsing this equals getSurcharge.
     */
    public String getBillerCustomerId() {
        return bouConvFee;
    }

    public String getConvenienceFeeType() {
        return couConvFeeType;
    }

    public String getSurchargeType() {
        return bouConvFeeType;
    }

    public void setBillerType(String billerType) {
        this.billerPayType = billerType;
    }

    public void setOnlineValidation(String onlineValidation) {
        this.customerAddress = onlineValidation;
    }

    public void setOpenFlowFlag(String openFlowFlag) {
        this.billerReferenceCode = openFlowFlag;
    }

    public void setBillerLogo(String billerLogo) {
        this.consumerNumber = billerLogo;
    }

    public void setBillerJson(String billerJson) {
        this.jsonRow = billerJson;
    }

    public void setCustomerNumber(String customerNumber) {
        this.billerGroup = customerNumber;
    }

    public void setUserId(String userId) {
        this.billerCategory = userId;
    }

    /**
     * Writes mobileNumber; getBillerCategory and getImeiNumber are unaffected, since only
     * setBillerCategory and setUserId reach that field.
     */
    public void setCategory(String category) {
        this.mobileNumber = category;
    }

    public void setPayerId(String payerId) {
        this.billerId = payerId;
    }

    public void setBillerRequest(String billerRequest) {
        this.jsonParams = billerRequest;
    }

    public void setRequestDate(String requestDate) {
        this.billerTransactionLimit = requestDate;
    }

    public void setAccountNumber(String accountNumber) {
        this.billerInfo = accountNumber;
    }

    public void setValidationId(String validationId) {
        this.amount = validationId;
    }

    public void setReferenceId(String referenceId) {
        this.billerFee = referenceId;
    }

    public void setSurcharge(String surcharge) {
        this.bouConvFeeValue = surcharge;
    }

    public void setConvenienceFee(String convenienceFee) {
        this.couConvFeeValue = convenienceFee;
    }

    public void setTotalAmount(String totalAmount) {
        this.billAmount = totalAmount;
    }

    public void setComplaintDate(String complaintDate) {
        this.billerReference = complaintDate;
    }

    public void setComplaintDescription(String complaintDescription) {
        this.billerBranchCode = complaintDescription;
    }

    public void setAssigned(String assigned) {
        this.billerSubscriberId = assigned;
    }

    public void setResponseStatus(String responseStatus) {
        this.billerPaymentStatus = responseStatus;
    }

    public void setComplaintStatus(String complaintStatus) {
        this.billerPaymentDueDate = complaintStatus;
    }

    public void setComplaintId(String complaintId) {
        this.billerLastPayment = complaintId;
    }

    public void setTxnReferenceId(String txnReferenceId) {
        this.billerTenure = txnReferenceId;
    }

    public void setComplaintMessage(String complaintMessage) {
        this.billerNote = complaintMessage;
    }

    public void setTransactionDateTime(String transactionDateTime) {
        this.billerPaymentId = transactionDateTime;
    }

    public void setComplaintType(String complaintType) {
        this.billerAmountLabel = complaintType;
    }

    public void setRefId(String refId) {
        this.billerMerchantCode = refId;
    }

    public void setFlowType(String flowType) {
        this.billerAccountHolder = flowType;
    }

    public void setPrice(String price) {
        this.billerLastUpdated = price;
    }

    public void setTalkTime(String talkTime) {
        this.billerMinAmount = talkTime;
    }

    public void setValidity(String validity) {
        this.billerSource = validity;
    }

    public void setPackageDescription(String packageDescription) {
        this.billerStatusCode = packageDescription;
    }

    /**
     * Shares its field with setPackageDescription. For example, setPackageDescription("A")
     * followed by setPlanDescription("B") leaves getBillerStatusCode returning "B".
     */
    public void setPlanDescription(String planDescription) {
        this.billerStatusCode = planDescription;
    }

    private String shortName;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String transactionRemark;

    public void setTransactionRemark(String transactionRemark) {
        this.transactionRemark = transactionRemark;
    }

    private String debitAccountNumber;

    public void setDebitAccountNumber(String debitAccountNumber) {
        this.debitAccountNumber = debitAccountNumber;
    }

    private String planDescriptionCompact;

    public void setPlanDescriptionCompact(String planDescriptionCompact) {
        this.planDescriptionCompact = planDescriptionCompact;
    }

    private String earlyBillDiscount;

    public void setEarlyBillDiscount(String earlyBillDiscount) {
        this.earlyBillDiscount = earlyBillDiscount;
    }

    private String lateCharges;

    public void setLateCharges(String lateCharges) {
        this.lateCharges = lateCharges;
    }

    private String earlyBillAmount;

    public void setEarlyBillAmount(String earlyBillAmount) {
        this.earlyBillAmount = earlyBillAmount;
    }

    private String latePaymentAmount;

    public void setLatePaymentAmount(String latePaymentAmount) {
        this.latePaymentAmount = latePaymentAmount;
    }

    private String earlyDueDate;

    public void setEarlyDueDate(String earlyDueDate) {
        this.earlyDueDate = earlyDueDate;
    }

    @Override
    public String toString() {
        // Prints five fields, jsonParams, paymentId, billerAccountId, ifscCode and jsonRow, under
        // the label BillerDetailsDTO. Unset fields appear as null through string concatenation,
        // and name, amount and fee fields never show in this output.
        return "BillerDetailsDTO{jsonparams='" + jsonParams + "', paymentId='" + paymentId + "', billerAccountId='" + billerAccountId + "', ifscCode='"
                + ifscCode + "', json_row='" + jsonRow + "'}";
    }
}

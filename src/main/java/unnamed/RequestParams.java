/*
 * A mutable bean whose only logic is copying values. Every field starts null, or false for the
 * three primitive booleans, and nothing is validated or trimmed. Each getter returns only its own
 * field. Alias setters copy their argument one way into target fields, and a target's own setter
 * never writes back, so setCifNumber leaves customerNumber alone. Several aliases share a target,
 * so what a request reads depends on call order: the last setter to write a field wins. A few
 * setters have no field or getter of their own.
 */
package unnamed;

/**
 * The parameters of one banking request: ServiceRequestTask reads them by request type (getters named
 * after the JSON keys). Callers name the same value differently (setCustomerNumber, setCustomerId and
 * setUserId all give cifNumber; setImei and setDeviceId give imeiNumber; ...): such a setter keeps its own
 * value and also fills the request fields it stands for. Lists and callbacks also use it as a plain row model.
 */
public class RequestParams {

    /**
     * The row-model fields; only setDetail, setValue and setSubtitle write them, and no alias
     * touches them.
     */
    private String detail;
    private String value;
    private String subtitle;
    private String aadharNumber;
    private String accHolderName;
    private String accNo;
    /**
     * Shared target: setAccountTitle, setDepositTitle, setAccountId, setAccountNo and
     * setSelectedAccount all write here, as does setAccountNumber. Whichever ran last is what
     * getAccountNumber returns.
     */
    private String accountNumber;
    private String accountType;
    private String action;
    private String address1;
    private String address2;
    private String address3;
    private String address4;
    private String amount;
    private String ansQuest1;
    private String ansQuest2;
    private String ansQuest3;
    private String appointeeAddress;
    private String appointeeDob;
    private String appointeeName;
    private String appointeeRelation;
    private String bankCode;
    /**
     * Written by setCustomerNumber, setCifNo, setCustomerCode, setCustomerId, setEncryptedUserId,
     * setLoginId, setUserCif, setUserCode and setUserId, but not by setCifNumber, setCipherText or
     * setEncryptedAccount.
     */
    private String bankCustomerNumber;
    private String beneficiaryAccountNumber;
    private String beneficiaryBankName;
    private String beneficiaryBranchAddress;
    private String beneficiaryCity;
    private String beneficiaryDistrict;
    private String beneficiaryIfscCode;
    private String beneficiaryMmidCode;
    private String beneficiaryMobileNumber;
    /**
     * Also written by setPayeeName and setHolderName; the last of the three setters called decides
     * the value.
     */
    private String beneficiaryName;
    private String beneficiaryState;
    private String beneficiaryTransferLimit;
    private String beneficiaryVpa;
    private String branchCode;
    private String branchIfsc;
    private String branchName;
    /**
     * Besides its own setter, this is written by setTransactionType, setRequestType, setChannel,
     * setServiceType, setActionType, setChannelCode and setPinType. Its value is whatever the last
     * of these set.
     */
    private String cardBlockOption;
    private String cardId;
    private String cardNumber;
    private String chequeAmt;
    private String chequeAmtInWords;
    private String chequeBack;
    private String chequeDate;
    private String chequeFront;
    private String chequeNo;
    private String chequeNumber;
    private String chequeNumberFrom;
    private String chequeNumberTo;
    /**
     * Also written by setChequeStatus and setStatusCode.
     */
    private String chequeOption;
    /**
     * The most shared target: every customer-id alias writes here, as do setCipherText and
     * setEncryptedAccount, which leave bankCustomerNumber alone.
     */
    private String cifNumber;
    private String city;
    private String contributionAmount;
    private String country;
    private String customerDisability;
    private String customerDisabilityDet;
    private String cvvNumber;
    private String dateOfBirth;
    private String debitCardPin;
    /**
     * Written by setRemarks, setPurpose, setCategory, setRemark and setTransferPurpose as well as
     * setDescription; last writer wins.
     */
    private String description;
    private String district;
    /**
     * Written by both setDob and setDateOfBirth; only setDob also copies into debitCardPin.
     */
    private String dob;
    private String domAtmLimitPerDay;
    private String domAtmLimitPerTransaction;
    private String domPosEcomLimitPerDay;
    private String domPosEcomPerTransaction;
    /**
     * Written by setAtmFlag and setAtmLimit, so a flag and a limit compete for the same field.
     */
    private String domatm;
    private String domatmLimit;
    private String domconless;
    private String domconlessLimit;
    /**
     * Written by setEcomFlag and setEcomLimit; the later call wins.
     */
    private String domecom;
    private String domecomLimit;
    /**
     * Written by setPosFlag and setPosLimit; the later call wins.
     */
    private String dompos;
    private String domposLimit;
    private String doorFlat;
    private String email;
    private String enps;
    private String expiryDate;
    private String fatherName;
    private String fingerPrintEnabled;
    private String firstName;
    private String frequency;
    private String fromAccount;
    private String fromDate;
    private String gaddress1;
    private String gaddress2;
    private String gaddress3;
    private String gender;
    private String gmobileNo;
    private String goodHealthDeclaration;
    private String gurdianName;
    /**
     * Also written by setDeviceId, setDeviceImei, setImei and setMobileImei.
     */
    private String imeiNumber;
    private String incomeTaxPayer;
    private String isStaff;
    private String landmark;
    private String lastName;
    private String leavesPerBook;
    private String localityVillage;
    /**
     * Boxed, so null means neither setLogout nor setLogoutFlag has been called, which differs from
     * false.
     */
    private Boolean logout;
    private String maritalStatus;
    private String maturityAmount;
    private String maturityDate;
    private String memberOccupation;
    /**
     * Written by setRequestType, setChannel, setServiceType, setDeviceType, setFlowType, setMode
     * and the four OTP setters; each also writes transactionType.
     */
    private String messageType;
    private String micrCode;
    private String middleName;
    private String minor;
    private String mmid;
    /**
     * Written by setMobileNo, setMobileNumberCode, setPhoneNumber and setStoredMobile; setMobile
     * does not reach it.
     */
    private String mobileNumber;
    /**
     * Written by setPin and setNewMpin besides setMpin.
     */
    private String mpin;
    private String nameGaurdian;
    private String nfcIndicator;
    private String nmobileNo;
    private String nomiPrint;
    private String nominaddress2;
    private String nominaddress3;
    private String nominaddress4;
    private String nominee2;
    private String nomineeAadhar;
    private String nomineeAddress;
    private String nomineeDob;
    private String nomineeName;
    private String nomineeRelationship;
    private String numberOfBook;
    private String occupation;
    private String oldMpin;
    private String oldTpin;
    private String panNumber;
    private String password;
    private String payeeName;
    private String payoutOption;
    private String pensionAmount;
    /**
     * setPinCode writes this field directly. The copy into mpin and tpin therefore happens only
     * when setPin itself is called.
     */
    private String pin;
    private String placeOfApplication;
    private String pranNo;
    private String premiumAmount;
    private String productCode;
    private String rateOfInterest;
    private String rejRemark;
    private String relation;
    private String remarks;
    private String remitterName;
    /**
     * Written by setDate, setScheduleDateTime, setScheduledDateTime and setTransferDateTime.
     */
    private String requestDate;
    /**
     * Written by setRequestId and by the write-only setters setTimestamp, setTimestampId,
     * setUniqueId, setUniqueTimeId, setRequestTime, setDateTime, setRequestTimeId and setTimeId;
     * getRequestOtpTime is the only way to read any of them back.
     */
    private String requestOtpTime;
    private String ruralUrban;
    private String sanNo;
    private String savingAccountDate;
    /**
     * Written by setScheduleEnabled, setScheduleFlag and setSchedulePaymentFlag.
     */
    private String schedulePayment;
    private String secQuest1;
    private String secQuest2;
    private String secQuest3;
    private String seniorCitizen;
    private String siDate;
    private String socialServiceEnrolled;
    private String spouseAadhar;
    private String spouseName;
    private String state;
    private String statementStatus;
    /**
     * Written by setRequestType, setChannel and setServiceType, and by setSource through
     * setStatus.
     */
    private String status;
    private String streetRoad;
    private String subStatus;
    private String swawlambhanEnrolled;
    private String taxYear1;
    private String taxYear2;
    private String tenure;
    private String termDeposit;
    private String title;
    private String toAccount;
    private String toDate;
    /**
     * Written by setAuthToken and setSessionToken besides setToken.
     */
    private String token;
    /**
     * setPin also writes here, so a later setPin replaces a tpin set earlier through setTpin.
     */
    private String tpin;
    /**
     * Written by setRequestType, setChannel, setServiceType, setCaseType, setTpinPurpose and
     * setTpinType.
     */
    private String tpinStatus;
    private String tranCode;
    private String transactionId;
    /**
     * Written by setScheduleTime, setScheduledTime, setStartTime and setTransferTime.
     */
    private String transactionTime;
    /**
     * The most widely shared type field. It is written by the channel, request and service
     * setters, the device, flow, mode and OTP setters, and by setProductType, setServiceName,
     * setTransferCategory, setTransferType and setType. Those aliases write the field directly, so
     * only setTransactionType itself also updates cardBlockOption.
     */
    private String transactionType;
    /**
     * Written by setAmount, setDepositAmount and setTransactionAmount besides setTransferAmount.
     */
    private String transferAmount;
    private String txnDate;
    private String umrn;
    private String userName;
    private String userOtp;
    private String vpisType;
    private String accountBalance;
    private String accountCode;
    private String accountDescription;
    private String accountHolderName;
    private String accountIndex;
    private String accountName;
    private String accountPosition;
    private String accountStatus;
    private String accountTitle;
    private String amountText;
    private String availableBalance;
    private String balance;
    private String balanceAmount;
    private String bankName;
    private String bbpsFlag;
    private String beneficiaryIndex;
    private String beneficiaryPosition;
    private String billerName;
    private String branchAddress;
    private String branchCity;
    private String customerName;
    private String customerNumber;
    private String days;
    private String depositAccountNumber;
    private String depositIndex;
    private String depositTitle;
    private String displayName;
    private String displayText;
    private String holderName;
    private String ifscCode;
    private String index;
    private String instructionId;
    private String interestRate;
    private String label;
    private String matAmount;
    private String matDate;
    private String mobile;
    private String mobileNo;
    private String months;
    private String name;
    private String payeeAccountNumber;
    private String paymentId;
    private String position;
    private String productStatus;
    private String purpose;
    private String requestBody;
    private String requestType;
    private String rowData;
    private String savedPosition;
    private String selectedIndex;
    private String selectedPosition;
    private String tenureMonths;
    private String tenureYears;
    private String transferLimit;
    private String years;
    private String aadhaarNumber;
    private String accountId;
    private String accountNo;
    private String accountNumberFull;
    private String accountProduct;
    private String accountTypeCode;
    private String actionType;
    private String address;
    private String addressLine1;
    private String addressLine2;
    private String answer1;
    private String answer2;
    private String answer3;
    private String appointeeRelationship;
    private String areaType;
    private String atmDailyLimit;
    private String atmFlag;
    private String atmLimit;
    private String atmLimitTwo;
    private String atmTxnLimit;
    private String authToken;
    /**
     * A primitive, so it reads false until set and can never be null.
     */
    private boolean autoRenew;
    private String billerLogo;
    private String bookCount;
    private String cardPin;
    private String caseType;
    private String category;
    private String channel;
    private String channelCode;
    private String chequeStatus;
    private String cifNo;
    private String cipherText;
    private String cityName;
    private String contact;
    private String creationDate;
    private String customerCode;
    private String customerId;
    private String cvv;
    private String decryptedAccount;
    private String depositAmount;
    private String depositType;
    private String deviceId;
    private String deviceImei;
    private String deviceType;
    private String disability;
    private String disabilityDetails;
    private String districtName;
    private String ecomFlag;
    private String ecomLimit;
    private String ecomLimitTwo;
    private String encryptedAccount;
    private String encryptedPassword;
    private String encryptedUserId;
    private String endDate;
    private String expiry;
    private String flowType;
    private String fromAccountNumber;
    private String fromValue;
    private String guardianAddress1;
    private String guardianAddress2;
    private String guardianAddress3;
    private String guardianMobile;
    private String guardianName;
    private String imei;
    private String isBillerBbps;
    private String itemCode;
    private String leaves;
    private String locality;
    private String loginId;
    /**
     * Boxed like logout; setLogoutFlag copies its value into logout, but setLogout does not copy
     * back.
     */
    private Boolean logoutFlag;
    private String mandateId;
    private String memberCode;
    private String minorFlag;
    private String mobileImei;
    private String mobileNumberCode;
    private String mode;
    private String newMpin;
    private String nextYear;
    private String nominationType;
    private String nomineeAddress1;
    private String nomineeAddress2;
    private String nomineeAddress3;
    private String nomineeAddress4;
    private String nomineeBirthDate;
    private String nomineeDate;
    private String nomineeMobile;
    private String nomineeRelation;
    private String openAccount;
    private String openDate;
    private String operatorName;
    private String otp;
    private String otpChannelCode;
    private String otpLimit;
    private String otpPurpose;
    private String otpRequestType;
    private String otpType;
    private String payerName;
    private String payoutFrequency;
    private String phoneNumber;
    private String pinCode;
    private String pinType;
    private String pinValue;
    private String posEcomDailyLimit;
    private String posEcomTxnLimit;
    private String posFlag;
    private String posLimit;
    private String posLimitTwo;
    private String pranNumber;
    private String premium;
    private String printOption;
    private String productName;
    private String productType;
    private String question1;
    private String question2;
    private String question3;
    private String rejectionRemark;
    private String remark;
    private String requestId;
    /**
     * A primitive, defaulting to false, with no alias.
     */
    private boolean sameAccount;
    private String saveBeneficiary;
    private String savedAccountNumber;
    private String scheduleDateTime;
    private String scheduleEnabled;
    private String scheduleFlag;
    private String schedulePaymentFlag;
    private String scheduleTime;
    private String scheduledDateTime;
    private String scheduledTime;
    private String schemeType;
    private String securityAnswer1;
    private String securityAnswer2;
    private String securityAnswer3;
    private String securityQuestion1;
    private String securityQuestion2;
    private String securityQuestion3;
    private String selectedAccount;
    private String selectedYear;
    private String serviceName;
    private String serviceType;
    private String sessionKey;
    private String sessionToken;
    private String socialSecurityEnrolled;
    private String sourceAccount;
    private String startDate;
    private String startTime;
    private String stateName;
    private String statementType;
    private String statusCode;
    private String storedMobile;
    private String subscriberStatus;
    private String subscriberType;
    private String swavalambanEnrolled;
    /**
     * A primitive, defaulting to false. Two setters write it: one takes boolean and one takes
     * Boolean.
     */
    private boolean taxSaver;
    private String toValue;
    private String tpinPurpose;
    private String tpinType;
    private String transactionAmount;
    private String transactionCategory;
    private String transactionDate;
    private String transferCategory;
    private String transferDateTime;
    private String transferPurpose;
    private String transferTime;
    private String transferType;
    private String type;
    private String userCif;
    private String userCode;
    private String userEmail;
    private String userId;
    private String userKey;

    public String getAadharNumber() {
        return aadharNumber;
    }

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public String getAccHolderName() {
        return accHolderName;
    }

    public void setAccHolderName(String accHolderName) {
        this.accHolderName = accHolderName;
    }

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getAddress3() {
        return address3;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public String getAddress4() {
        return address4;
    }

    public void setAddress4(String address4) {
        this.address4 = address4;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Example: setAmount("500") makes getAmount and getTransferAmount "500"; a later
     * setTransactionAmount("700") changes only transferAmount.
     */
    public void setAmount(String amount) {
        this.amount = amount;
        // customerToGLTransfer sends it as the transfer amount (postpaid and PayU payments)
        this.transferAmount = amount;
    }

    public String getAnsQuest1() {
        return ansQuest1;
    }

    public void setAnsQuest1(String ansQuest1) {
        this.ansQuest1 = ansQuest1;
    }

    public String getAnsQuest2() {
        return ansQuest2;
    }

    public void setAnsQuest2(String ansQuest2) {
        this.ansQuest2 = ansQuest2;
    }

    public String getAnsQuest3() {
        return ansQuest3;
    }

    public void setAnsQuest3(String ansQuest3) {
        this.ansQuest3 = ansQuest3;
    }

    public String getAppointeeAddress() {
        return appointeeAddress;
    }

    public void setAppointeeAddress(String appointeeAddress) {
        this.appointeeAddress = appointeeAddress;
    }

    public String getAppointeeDob() {
        return appointeeDob;
    }

    public void setAppointeeDob(String appointeeDob) {
        this.appointeeDob = appointeeDob;
    }

    public String getAppointeeName() {
        return appointeeName;
    }

    public void setAppointeeName(String appointeeName) {
        this.appointeeName = appointeeName;
    }

    public String getAppointeeRelation() {
        return appointeeRelation;
    }

    public void setAppointeeRelation(String appointeeRelation) {
        this.appointeeRelation = appointeeRelation;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankCustomerNumber() {
        return bankCustomerNumber;
    }

    public void setBankCustomerNumber(String bankCustomerNumber) {
        this.bankCustomerNumber = bankCustomerNumber;
    }

    public String getBeneficiaryAccountNumber() {
        return beneficiaryAccountNumber;
    }

    public void setBeneficiaryAccountNumber(String beneficiaryAccountNumber) {
        this.beneficiaryAccountNumber = beneficiaryAccountNumber;
    }

    public String getBeneficiaryBankName() {
        return beneficiaryBankName;
    }

    public void setBeneficiaryBankName(String beneficiaryBankName) {
        this.beneficiaryBankName = beneficiaryBankName;
    }

    public String getBeneficiaryBranchAddress() {
        return beneficiaryBranchAddress;
    }

    public void setBeneficiaryBranchAddress(String beneficiaryBranchAddress) {
        this.beneficiaryBranchAddress = beneficiaryBranchAddress;
    }

    public String getBeneficiaryCity() {
        return beneficiaryCity;
    }

    public void setBeneficiaryCity(String beneficiaryCity) {
        this.beneficiaryCity = beneficiaryCity;
    }

    public String getBeneficiaryDistrict() {
        return beneficiaryDistrict;
    }

    public void setBeneficiaryDistrict(String beneficiaryDistrict) {
        this.beneficiaryDistrict = beneficiaryDistrict;
    }

    public String getBeneficiaryIfscCode() {
        return beneficiaryIfscCode;
    }

    public void setBeneficiaryIfscCode(String beneficiaryIfscCode) {
        this.beneficiaryIfscCode = beneficiaryIfscCode;
    }

    public String getBeneficiaryMmidCode() {
        return beneficiaryMmidCode;
    }

    public void setBeneficiaryMmidCode(String beneficiaryMmidCode) {
        this.beneficiaryMmidCode = beneficiaryMmidCode;
    }

    public String getBeneficiaryMobileNumber() {
        return beneficiaryMobileNumber;
    }

    public void setBeneficiaryMobileNumber(String beneficiaryMobileNumber) {
        this.beneficiaryMobileNumber = beneficiaryMobileNumber;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryState() {
        return beneficiaryState;
    }

    public void setBeneficiaryState(String beneficiaryState) {
        this.beneficiaryState = beneficiaryState;
    }

    public String getBeneficiaryTransferLimit() {
        return beneficiaryTransferLimit;
    }

    public void setBeneficiaryTransferLimit(String beneficiaryTransferLimit) {
        this.beneficiaryTransferLimit = beneficiaryTransferLimit;
    }

    public String getBeneficiaryVpa() {
        return beneficiaryVpa;
    }

    public void setBeneficiaryVpa(String beneficiaryVpa) {
        this.beneficiaryVpa = beneficiaryVpa;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBranchIfsc() {
        return branchIfsc;
    }

    public void setBranchIfsc(String branchIfsc) {
        this.branchIfsc = branchIfsc;
    }

    public String getBranchName() {
        return branchName;
    }

    /**
     * A later setBeneficiaryBranchAddress replaces only the copy, leaving branchName as set here.
     */
    public void setBranchName(String branchName) {
        this.branchName = branchName;
        // getIfscCode_MOB sends the chosen branch under this key
        this.beneficiaryBranchAddress = branchName;
    }

    public String getCardBlockOption() {
        return cardBlockOption;
    }

    public void setCardBlockOption(String cardBlockOption) {
        this.cardBlockOption = cardBlockOption;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getChequeAmt() {
        return chequeAmt;
    }

    public void setChequeAmt(String chequeAmt) {
        this.chequeAmt = chequeAmt;
    }

    public String getChequeAmtInWords() {
        return chequeAmtInWords;
    }

    public void setChequeAmtInWords(String chequeAmtInWords) {
        this.chequeAmtInWords = chequeAmtInWords;
    }

    public String getChequeBack() {
        return chequeBack;
    }

    public void setChequeBack(String chequeBack) {
        this.chequeBack = chequeBack;
    }

    public String getChequeDate() {
        return chequeDate;
    }

    public void setChequeDate(String chequeDate) {
        this.chequeDate = chequeDate;
    }

    public String getChequeFront() {
        return chequeFront;
    }

    public void setChequeFront(String chequeFront) {
        this.chequeFront = chequeFront;
    }

    public String getChequeNo() {
        return chequeNo;
    }

    /**
     * Example: setChequeNo("100") then setChequeNumber("200") leaves getChequeNo "100" and
     * getChequeNumber "200"; in the reverse order both read "100".
     */
    public void setChequeNo(String chequeNo) {
        this.chequeNo = chequeNo;
        this.chequeNumber = chequeNo;
    }

    public String getChequeNumber() {
        return chequeNumber;
    }

    public void setChequeNumber(String chequeNumber) {
        this.chequeNumber = chequeNumber;
    }

    public String getChequeNumberFrom() {
        return chequeNumberFrom;
    }

    public void setChequeNumberFrom(String chequeNumberFrom) {
        this.chequeNumberFrom = chequeNumberFrom;
    }

    public String getChequeNumberTo() {
        return chequeNumberTo;
    }

    public void setChequeNumberTo(String chequeNumberTo) {
        this.chequeNumberTo = chequeNumberTo;
    }

    public String getChequeOption() {
        return chequeOption;
    }

    public void setChequeOption(String chequeOption) {
        this.chequeOption = chequeOption;
    }

    public String getCifNumber() {
        return cifNumber;
    }

    /**
     * Writes only cifNumber; unlike the customer-id aliases, it leaves bankCustomerNumber
     * unchanged.
     */
    public void setCifNumber(String cifNumber) {
        this.cifNumber = cifNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContributionAmount() {
        return contributionAmount;
    }

    public void setContributionAmount(String contributionAmount) {
        this.contributionAmount = contributionAmount;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCustomerDisability() {
        return customerDisability;
    }

    public void setCustomerDisability(String customerDisability) {
        this.customerDisability = customerDisability;
    }

    public String getCustomerDisabilityDet() {
        return customerDisabilityDet;
    }

    public void setCustomerDisabilityDet(String customerDisabilityDet) {
        this.customerDisabilityDet = customerDisabilityDet;
    }

    public String getCvvNumber() {
        return cvvNumber;
    }

    public void setCvvNumber(String cvvNumber) {
        this.cvvNumber = cvvNumber;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Writes the dob field directly, not through setDob, so debitCardPin is left untouched here.
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
        this.dob = dateOfBirth;
    }

    public String getDebitCardPin() {
        return debitCardPin;
    }

    public void setDebitCardPin(String debitCardPin) {
        this.debitCardPin = debitCardPin;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDob() {
        return dob;
    }

    /**
     * Competes with setCardPin and setPinValue for debitCardPin. Example: setCardPin("1111") then
     * setDob("2222") leaves getDebitCardPin "2222".
     */
    public void setDob(String dob) {
        this.dob = dob;
        // the forgot-PIN-by-card screens take the card PIN in their "dob" field
        this.debitCardPin = dob;
    }

    public String getDomAtmLimitPerDay() {
        return domAtmLimitPerDay;
    }

    public void setDomAtmLimitPerDay(String domAtmLimitPerDay) {
        this.domAtmLimitPerDay = domAtmLimitPerDay;
    }

    public String getDomAtmLimitPerTransaction() {
        return domAtmLimitPerTransaction;
    }

    public void setDomAtmLimitPerTransaction(String domAtmLimitPerTransaction) {
        this.domAtmLimitPerTransaction = domAtmLimitPerTransaction;
    }

    public String getDomPosEcomLimitPerDay() {
        return domPosEcomLimitPerDay;
    }

    public void setDomPosEcomLimitPerDay(String domPosEcomLimitPerDay) {
        this.domPosEcomLimitPerDay = domPosEcomLimitPerDay;
    }

    public String getDomPosEcomPerTransaction() {
        return domPosEcomPerTransaction;
    }

    public void setDomPosEcomPerTransaction(String domPosEcomPerTransaction) {
        this.domPosEcomPerTransaction = domPosEcomPerTransaction;
    }

    public String getDomatm() {
        return domatm;
    }

    public void setDomatm(String domatm) {
        this.domatm = domatm;
    }

    public String getDomatmLimit() {
        return domatmLimit;
    }

    public void setDomatmLimit(String domatmLimit) {
        this.domatmLimit = domatmLimit;
    }

    public String getDomconless() {
        return domconless;
    }

    public void setDomconless(String domconless) {
        this.domconless = domconless;
    }

    public String getDomconlessLimit() {
        return domconlessLimit;
    }

    public void setDomconlessLimit(String domconlessLimit) {
        this.domconlessLimit = domconlessLimit;
    }

    public String getDomecom() {
        return domecom;
    }

    public void setDomecom(String domecom) {
        this.domecom = domecom;
    }

    public String getDomecomLimit() {
        return domecomLimit;
    }

    public void setDomecomLimit(String domecomLimit) {
        this.domecomLimit = domecomLimit;
    }

    public String getDompos() {
        return dompos;
    }

    public void setDompos(String dompos) {
        this.dompos = dompos;
    }

    public String getDomposLimit() {
        return domposLimit;
    }

    public void setDomposLimit(String domposLimit) {
        this.domposLimit = domposLimit;
    }

    public String getDoorFlat() {
        return doorFlat;
    }

    public void setDoorFlat(String doorFlat) {
        this.doorFlat = doorFlat;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEnps() {
        return enps;
    }

    public void setEnps(String enps) {
        this.enps = enps;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getFingerPrintEnabled() {
        return fingerPrintEnabled;
    }

    public void setFingerPrintEnabled(String fingerPrintEnabled) {
        this.fingerPrintEnabled = fingerPrintEnabled;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromDate() {
        return fromDate;
    }

    /**
     * Also written by setStartDate, so a later setStartDate replaces this value.
     */
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getGaddress1() {
        return gaddress1;
    }

    public void setGaddress1(String gaddress1) {
        this.gaddress1 = gaddress1;
    }

    public String getGaddress2() {
        return gaddress2;
    }

    public void setGaddress2(String gaddress2) {
        this.gaddress2 = gaddress2;
    }

    public String getGaddress3() {
        return gaddress3;
    }

    public void setGaddress3(String gaddress3) {
        this.gaddress3 = gaddress3;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGmobileNo() {
        return gmobileNo;
    }

    public void setGmobileNo(String gmobileNo) {
        this.gmobileNo = gmobileNo;
    }

    public String getGoodHealthDeclaration() {
        return goodHealthDeclaration;
    }

    public void setGoodHealthDeclaration(String goodHealthDeclaration) {
        this.goodHealthDeclaration = goodHealthDeclaration;
    }

    public String getGurdianName() {
        return gurdianName;
    }

    public void setGurdianName(String gurdianName) {
        this.gurdianName = gurdianName;
    }

    public String getImeiNumber() {
        return imeiNumber;
    }

    /**
     * Any of the four device aliases called afterwards replaces this value.
     */
    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public String getIncomeTaxPayer() {
        return incomeTaxPayer;
    }

    public void setIncomeTaxPayer(String incomeTaxPayer) {
        this.incomeTaxPayer = incomeTaxPayer;
    }

    public String getIsStaff() {
        return isStaff;
    }

    public void setIsStaff(String isStaff) {
        this.isStaff = isStaff;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLeavesPerBook() {
        return leavesPerBook;
    }

    public void setLeavesPerBook(String leavesPerBook) {
        this.leavesPerBook = leavesPerBook;
    }

    public String getLocalityVillage() {
        return localityVillage;
    }

    public void setLocalityVillage(String localityVillage) {
        this.localityVillage = localityVillage;
    }

    public Boolean getLogout() {
        return logout;
    }

    /**
     * Leaves logoutFlag unchanged; only the opposite direction is copied.
     */
    public void setLogout(Boolean logout) {
        this.logout = logout;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getMaturityAmount() {
        return maturityAmount;
    }

    public void setMaturityAmount(String maturityAmount) {
        this.maturityAmount = maturityAmount;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public String getMemberOccupation() {
        return memberOccupation;
    }

    public void setMemberOccupation(String memberOccupation) {
        this.memberOccupation = memberOccupation;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMicrCode() {
        return micrCode;
    }

    public void setMicrCode(String micrCode) {
        this.micrCode = micrCode;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public String getMmid() {
        return mmid;
    }

    public void setMmid(String mmid) {
        this.mmid = mmid;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    /**
     * A later setMobileNo, setMobileNumberCode, setPhoneNumber or setStoredMobile replaces this
     * value.
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMpin() {
        return mpin;
    }

    /**
     * A later setPin or setNewMpin replaces this value.
     */
    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    public String getNameGaurdian() {
        return nameGaurdian;
    }

    public void setNameGaurdian(String nameGaurdian) {
        this.nameGaurdian = nameGaurdian;
    }

    public String getNfcIndicator() {
        return nfcIndicator;
    }

    public void setNfcIndicator(String nfcIndicator) {
        this.nfcIndicator = nfcIndicator;
    }

    public String getNmobileNo() {
        return nmobileNo;
    }

    public void setNmobileNo(String nmobileNo) {
        this.nmobileNo = nmobileNo;
    }

    public String getNomiPrint() {
        return nomiPrint;
    }

    public void setNomiPrint(String nomiPrint) {
        this.nomiPrint = nomiPrint;
    }

    public String getNominaddress2() {
        return nominaddress2;
    }

    public void setNominaddress2(String nominaddress2) {
        this.nominaddress2 = nominaddress2;
    }

    public String getNominaddress3() {
        return nominaddress3;
    }

    public void setNominaddress3(String nominaddress3) {
        this.nominaddress3 = nominaddress3;
    }

    public String getNominaddress4() {
        return nominaddress4;
    }

    public void setNominaddress4(String nominaddress4) {
        this.nominaddress4 = nominaddress4;
    }

    public String getNominee2() {
        return nominee2;
    }

    public void setNominee2(String nominee2) {
        this.nominee2 = nominee2;
    }

    public String getNomineeAadhar() {
        return nomineeAadhar;
    }

    public void setNomineeAadhar(String nomineeAadhar) {
        this.nomineeAadhar = nomineeAadhar;
    }

    public String getNomineeAddress() {
        return nomineeAddress;
    }

    public void setNomineeAddress(String nomineeAddress) {
        this.nomineeAddress = nomineeAddress;
    }

    public String getNomineeDob() {
        return nomineeDob;
    }

    public void setNomineeDob(String nomineeDob) {
        this.nomineeDob = nomineeDob;
    }

    public String getNomineeName() {
        return nomineeName;
    }

    /**
     * Example: setNomineeName("N") makes getNomineeName and getNominee2 both "N"; setNominee2
     * afterwards changes only nominee2.
     */
    public void setNomineeName(String nomineeName) {
        this.nomineeName = nomineeName;
        // the nomination requests (nominee, deposit opening) send it under this key
        this.nominee2 = nomineeName;
    }

    public String getNomineeRelationship() {
        return nomineeRelationship;
    }

    public void setNomineeRelationship(String nomineeRelationship) {
        this.nomineeRelationship = nomineeRelationship;
    }

    public String getNumberOfBook() {
        return numberOfBook;
    }

    public void setNumberOfBook(String numberOfBook) {
        this.numberOfBook = numberOfBook;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getOldMpin() {
        return oldMpin;
    }

    public void setOldMpin(String oldMpin) {
        this.oldMpin = oldMpin;
    }

    public String getOldTpin() {
        return oldTpin;
    }

    public void setOldTpin(String oldTpin) {
        this.oldTpin = oldTpin;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public void setPanNumber(String panNumber) {
        this.panNumber = panNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPayeeName() {
        return payeeName;
    }

    /**
     * Shares beneficiaryName with setHolderName; the later call wins.
     */
    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
        this.beneficiaryName = payeeName;
    }

    public String getPayoutOption() {
        return payoutOption;
    }

    public void setPayoutOption(String payoutOption) {
        this.payoutOption = payoutOption;
    }

    public String getPensionAmount() {
        return pensionAmount;
    }

    public void setPensionAmount(String pensionAmount) {
        this.pensionAmount = pensionAmount;
    }

    public String getPin() {
        return pin;
    }

    /**
     * Example: setPin("1234") sets pin, mpin and tpin to "1234"; a later setNewMpin("5678")
     * changes mpin only.
     */
    public void setPin(String pin) {
        this.pin = pin;
        // the forgot-MPIN screens send it as updateMPIN_NEW_MOB's mpin, the forgot-TPIN ones as saveOrUpdateTPIN_NEW_MOB's tpin
        this.mpin = pin;
        this.tpin = pin;
    }

    public String getPlaceOfApplication() {
        return placeOfApplication;
    }

    public void setPlaceOfApplication(String placeOfApplication) {
        this.placeOfApplication = placeOfApplication;
    }

    public String getPranNo() {
        return pranNo;
    }

    public void setPranNo(String pranNo) {
        this.pranNo = pranNo;
    }

    public String getPremiumAmount() {
        return premiumAmount;
    }

    public void setPremiumAmount(String premiumAmount) {
        this.premiumAmount = premiumAmount;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getRateOfInterest() {
        return rateOfInterest;
    }

    public void setRateOfInterest(String rateOfInterest) {
        this.rateOfInterest = rateOfInterest;
    }

    public String getRejRemark() {
        return rejRemark;
    }

    public void setRejRemark(String rejRemark) {
        this.rejRemark = rejRemark;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        // One of five setters feeding description; the others are setPurpose, setCategory,
        // setRemark and setTransferPurpose.
        this.remarks = remarks;
        this.description = remarks;
    }

    public String getRemitterName() {
        return remitterName;
    }

    public void setRemitterName(String remitterName) {
        this.remitterName = remitterName;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public String getRequestOtpTime() {
        return requestOtpTime;
    }

    public void setRequestOtpTime(String requestOtpTime) {
        this.requestOtpTime = requestOtpTime;
    }

    public String getRuralUrban() {
        return ruralUrban;
    }

    public void setRuralUrban(String ruralUrban) {
        this.ruralUrban = ruralUrban;
    }

    public String getSanNo() {
        return sanNo;
    }

    public void setSanNo(String sanNo) {
        this.sanNo = sanNo;
    }

    public String getSavingAccountDate() {
        return savingAccountDate;
    }

    public void setSavingAccountDate(String savingAccountDate) {
        this.savingAccountDate = savingAccountDate;
    }

    public String getSchedulePayment() {
        return schedulePayment;
    }

    public void setSchedulePayment(String schedulePayment) {
        this.schedulePayment = schedulePayment;
    }

    public String getSecQuest1() {
        return secQuest1;
    }

    public void setSecQuest1(String secQuest1) {
        this.secQuest1 = secQuest1;
    }

    public String getSecQuest2() {
        return secQuest2;
    }

    public void setSecQuest2(String secQuest2) {
        this.secQuest2 = secQuest2;
    }

    public String getSecQuest3() {
        return secQuest3;
    }

    public void setSecQuest3(String secQuest3) {
        this.secQuest3 = secQuest3;
    }

    public String getSeniorCitizen() {
        return seniorCitizen;
    }

    public void setSeniorCitizen(String seniorCitizen) {
        this.seniorCitizen = seniorCitizen;
    }

    public String getSiDate() {
        return siDate;
    }

    public void setSiDate(String siDate) {
        this.siDate = siDate;
    }

    public String getSocialServiceEnrolled() {
        return socialServiceEnrolled;
    }

    public void setSocialServiceEnrolled(String socialServiceEnrolled) {
        this.socialServiceEnrolled = socialServiceEnrolled;
    }

    public String getSpouseAadhar() {
        return spouseAadhar;
    }

    public void setSpouseAadhar(String spouseAadhar) {
        this.spouseAadhar = spouseAadhar;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public void setSpouseName(String spouseName) {
        this.spouseName = spouseName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatementStatus() {
        return statementStatus;
    }

    public void setStatementStatus(String statementStatus) {
        this.statementStatus = statementStatus;
    }

    public String getStatus() {
        return status;
    }

    /**
     * setSource routes through here, so both names end in the same field.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStreetRoad() {
        return streetRoad;
    }

    public void setStreetRoad(String streetRoad) {
        this.streetRoad = streetRoad;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public String getSwawlambhanEnrolled() {
        return swawlambhanEnrolled;
    }

    public void setSwawlambhanEnrolled(String swawlambhanEnrolled) {
        this.swawlambhanEnrolled = swawlambhanEnrolled;
    }

    public String getTaxYear1() {
        return taxYear1;
    }

    public void setTaxYear1(String taxYear1) {
        this.taxYear1 = taxYear1;
    }

    public String getTaxYear2() {
        return taxYear2;
    }

    public void setTaxYear2(String taxYear2) {
        this.taxYear2 = taxYear2;
    }

    public String getTenure() {
        return tenure;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }

    public String getTermDeposit() {
        return termDeposit;
    }

    public void setTermDeposit(String termDeposit) {
        this.termDeposit = termDeposit;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

    public String getToDate() {
        return toDate;
    }

    /**
     * Also written by setEndDate.
     */
    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTpin() {
        return tpin;
    }

    /**
     * Overwritten by any later setPin.
     */
    public void setTpin(String tpin) {
        this.tpin = tpin;
    }

    public String getTpinStatus() {
        return tpinStatus;
    }

    public void setTpinStatus(String tpinStatus) {
        this.tpinStatus = tpinStatus;
    }

    public String getTranCode() {
        return tranCode;
    }

    public void setTranCode(String tranCode) {
        this.tranCode = tranCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getTransactionType() {
        return transactionType;
    }

    /**
     * Unlike the aliases that write transactionType directly, this setter also writes
     * cardBlockOption. Example: setRequestType("R") then setTransactionType("T") leaves
     * transactionType and cardBlockOption "T", while messageType, tpinStatus and status stay "R".
     */
    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
        // the hotlist screen (HotlistFragment) names its card action this way
        this.cardBlockOption = transactionType;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    /**
     * Any later setAmount, setDepositAmount or setTransactionAmount replaces this value.
     */
    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public String getTxnDate() {
        return txnDate;
    }

    public void setTxnDate(String txnDate) {
        this.txnDate = txnDate;
    }

    public String getUmrn() {
        return umrn;
    }

    public void setUmrn(String umrn) {
        this.umrn = umrn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserOtp() {
        return userOtp;
    }

    public void setUserOtp(String userOtp) {
        this.userOtp = userOtp;
    }

    public String getVpisType() {
        return vpisType;
    }

    public void setVpisType(String vpisType) {
        this.vpisType = vpisType;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getAccountDescription() {
        return accountDescription;
    }

    public void setAccountDescription(String accountDescription) {
        this.accountDescription = accountDescription;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        // setAccHolderName afterwards changes only accHolderName.
        this.accountHolderName = accountHolderName;
        this.accHolderName = accountHolderName;
    }

    public String getAccountIndex() {
        return accountIndex;
    }

    public void setAccountIndex(String accountIndex) {
        this.accountIndex = accountIndex;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountPosition() {
        return accountPosition;
    }

    public void setAccountPosition(String accountPosition) {
        this.accountPosition = accountPosition;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public void setAccountTitle(String accountTitle) {
        // Example: setAccountTitle("A1") then setAccountNo("A2") leaves getAccountTitle "A1" and
        // getAccountNumber "A2".
        this.accountTitle = accountTitle;
        // the nominee requests name the account this way
        this.accountNumber = accountTitle;
    }

    public String getAmountText() {
        return amountText;
    }

    public void setAmountText(String amountText) {
        this.amountText = amountText;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        // setBeneficiaryBankName afterwards changes only the copy.
        this.bankName = bankName;
        this.beneficiaryBankName = bankName;
    }

    public String getBbpsFlag() {
        return bbpsFlag;
    }

    public void setBbpsFlag(String bbpsFlag) {
        this.bbpsFlag = bbpsFlag;
    }

    public String getBeneficiaryIndex() {
        return beneficiaryIndex;
    }

    public void setBeneficiaryIndex(String beneficiaryIndex) {
        this.beneficiaryIndex = beneficiaryIndex;
    }

    public String getBeneficiaryPosition() {
        return beneficiaryPosition;
    }

    public void setBeneficiaryPosition(String beneficiaryPosition) {
        this.beneficiaryPosition = beneficiaryPosition;
    }

    public String getBillerName() {
        return billerName;
    }

    public void setBillerName(String billerName) {
        this.billerName = billerName;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public String getBranchCity() {
        return branchCity;
    }

    public void setBranchCity(String branchCity) {
        this.branchCity = branchCity;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    /**
     * Fills all three customer fields. Example: setCustomerNumber("111") then setUserId("222")
     * leaves getCustomerNumber "111" but getCifNumber and getBankCustomerNumber "222".
     */
    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
        this.cifNumber = customerNumber;
        this.bankCustomerNumber = customerNumber;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDepositAccountNumber() {
        return depositAccountNumber;
    }

    public void setDepositAccountNumber(String depositAccountNumber) {
        this.depositAccountNumber = depositAccountNumber;
    }

    public String getDepositIndex() {
        return depositIndex;
    }

    public void setDepositIndex(String depositIndex) {
        this.depositIndex = depositIndex;
    }

    public String getDepositTitle() {
        return depositTitle;
    }

    public void setDepositTitle(String depositTitle) {
        // Shares accountNumber with the other account aliases; the last one called wins.
        this.depositTitle = depositTitle;
        // the close-deposit requests name the deposit account this way
        this.accountNumber = depositTitle;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        // Shares beneficiaryName with setPayeeName.
        this.holderName = holderName;
        this.beneficiaryName = holderName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        // setBeneficiaryIfscCode afterwards changes only the copy.
        this.ifscCode = ifscCode;
        this.beneficiaryIfscCode = ifscCode;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getInstructionId() {
        return instructionId;
    }

    public void setInstructionId(String instructionId) {
        // setReference calls this method, so it reaches beneficiaryAccountNumber as well.
        this.instructionId = instructionId;
        // deletStandingInstructions_MOB names the instruction by its beneficiary account
        this.beneficiaryAccountNumber = instructionId;
    }

    /** The standing-instruction list row hands its reference (the instruction) and date on. */
    public void setReference(String reference) { setInstructionId(reference); }
    /**
     * Writes requestDate directly and has no getter of its own; read it back through
     * getRequestDate. setScheduleDateTime, setScheduledDateTime or setTransferDateTime called
     * later replaces it.
     */
    public void setDate(String date) { this.requestDate = date; }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMatAmount() {
        return matAmount;
    }

    public void setMatAmount(String matAmount) {
        this.matAmount = matAmount;
    }

    public String getMatDate() {
        return matDate;
    }

    public void setMatDate(String matDate) {
        this.matDate = matDate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        // A later setMobile does not touch mobileNumber, while a later setPhoneNumber does.
        this.mobileNo = mobileNo;
        this.mobileNumber = mobileNo;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayeeAccountNumber() {
        return payeeAccountNumber;
    }

    public void setPayeeAccountNumber(String payeeAccountNumber) {
        this.payeeAccountNumber = payeeAccountNumber;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        // One of the five description writers; the last called wins.
        this.purpose = purpose;
        this.description = purpose;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getRequestType() {
        return requestType;
    }

    /**
     * Copies one value into five request fields at once. Example: setRequestType("A") then
     * setTransferType("B") leaves messageType, tpinStatus, cardBlockOption and status "A" but
     * transactionType "B".
     */
    public void setRequestType(String requestType) {
        this.requestType = requestType;
        this.messageType = requestType;
        this.transactionType = requestType;
        this.tpinStatus = requestType;
        this.cardBlockOption = requestType;
        this.status = requestType;
    }

    public String getRowData() {
        return rowData;
    }

    public void setRowData(String rowData) {
        this.rowData = rowData;
    }

    public String getSavedPosition() {
        return savedPosition;
    }

    public void setSavedPosition(String savedPosition) {
        this.savedPosition = savedPosition;
    }

    public String getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(String selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public String getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(String selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public String getTenureMonths() {
        return tenureMonths;
    }

    public void setTenureMonths(String tenureMonths) {
        this.tenureMonths = tenureMonths;
    }

    public String getTenureYears() {
        return tenureYears;
    }

    public void setTenureYears(String tenureYears) {
        this.tenureYears = tenureYears;
    }

    public String getTransferLimit() {
        return transferLimit;
    }

    public void setTransferLimit(String transferLimit) {
        // setBeneficiaryTransferLimit afterwards changes only the copy.
        this.transferLimit = transferLimit;
        this.beneficiaryTransferLimit = transferLimit;
    }

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getAadhaarNumber() {
        return aadhaarNumber;
    }

    public void setAadhaarNumber(String aadhaarNumber) {
        // Keeps both spellings, aadhaarNumber and aadharNumber, equal; setAadharNumber afterwards
        // changes only aadharNumber.
        this.aadhaarNumber = aadhaarNumber;
        // the scheme bodies (callPMSBY_MOB, ...) read the screens' values under their own names: aadharNumber, address1, pin, ...
        this.aadharNumber = aadhaarNumber;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        // One of the accountNumber writers; accountId keeps its own value if another alias
        // overwrites the shared field.
        this.accountId = accountId;
        this.accountNumber = accountId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        // Example: setAccountNo("A1") then setSelectedAccount("A2") leaves getAccountNo "A1" and
        // getAccountNumber "A2".
        this.accountNo = accountNo;
        // the deposited-cheque status request names the account, cheque and filter this way
        this.accountNumber = accountNo;
    }

    public String getAccountNumberFull() {
        return accountNumberFull;
    }

    public void setAccountNumberFull(String accountNumberFull) {
        this.accountNumberFull = accountNumberFull;
    }

    public String getAccountProduct() {
        return accountProduct;
    }

    public void setAccountProduct(String accountProduct) {
        this.accountProduct = accountProduct;
    }

    public String getAccountTypeCode() {
        return accountTypeCode;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        // setVpisType afterwards changes only vpisType.
        this.accountTypeCode = accountTypeCode;
        // the cheque book request sends the account type code (01 current, 02 savings, 03 other) as vpisType
        this.vpisType = accountTypeCode;
    }

    public String getActionType() {
        return actionType;
    }

    /**
     * Fills action and cardBlockOption. A later setTransactionType, setChannel or other
     * cardBlockOption writer changes cardBlockOption but leaves action as set here.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
        this.action = actionType;
        this.cardBlockOption = actionType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        // setAddress does not reach address1; only this setter and setAddress1 do.
        this.addressLine1 = addressLine1;
        this.address1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        // Mirrors setAddressLine1 for the second line; there is no line-three or line-four alias.
        this.addressLine2 = addressLine2;
        this.address2 = addressLine2;
    }

    public String getAnswer1() {
        return answer1;
    }

    /**
     * Shares ansQuest1 with setSecurityAnswer1; the later call wins.
     */
    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
        this.ansQuest1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    /**
     * Shares ansQuest2 with setSecurityAnswer2.
     */
    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
        this.ansQuest2 = answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    /**
     * Shares ansQuest3 with setSecurityAnswer3.
     */
    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
        this.ansQuest3 = answer3;
    }

    public String getAppointeeRelationship() {
        return appointeeRelationship;
    }

    public void setAppointeeRelationship(String appointeeRelationship) {
        this.appointeeRelationship = appointeeRelationship;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getAtmDailyLimit() {
        return atmDailyLimit;
    }

    /**
     * setDomAtmLimitPerDay afterwards changes only the copy.
     */
    public void setAtmDailyLimit(String atmDailyLimit) {
        this.atmDailyLimit = atmDailyLimit;
        this.domAtmLimitPerDay = atmDailyLimit;
    }

    public String getAtmFlag() {
        return atmFlag;
    }

    public void setAtmFlag(String atmFlag) {
        this.atmFlag = atmFlag;
        this.domatm = atmFlag;
    }

    public String getAtmLimit() {
        return atmLimit;
    }

    /**
     * Shares domatm with setAtmFlag. Example: setAtmFlag("Y") then setAtmLimit("5000") leaves
     * getDomatm "5000".
     */
    public void setAtmLimit(String atmLimit) {
        this.atmLimit = atmLimit;
        // the card switch (CardControlFragment) sends its channel flags as domatm/dompos/domecom
        this.domatm = atmLimit;
    }

    public String getAtmLimitTwo() {
        return atmLimitTwo;
    }

    /**
     * No alias: the value stays in atmLimitTwo alone.
     */
    public void setAtmLimitTwo(String atmLimitTwo) {
        this.atmLimitTwo = atmLimitTwo;
    }

    public String getAtmTxnLimit() {
        return atmTxnLimit;
    }

    public void setAtmTxnLimit(String atmTxnLimit) {
        // setDomAtmLimitPerTransaction afterwards changes only the copy.
        this.atmTxnLimit = atmTxnLimit;
        this.domAtmLimitPerTransaction = atmTxnLimit;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * Shares token with setSessionToken.
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
        this.token = authToken;
    }

    public boolean getAutoRenew() {
        return autoRenew;
    }

    /**
     * Takes a primitive, so it cannot receive null.
     */
    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public String getBillerLogo() {
        return billerLogo;
    }

    public void setBillerLogo(String billerLogo) {
        this.billerLogo = billerLogo;
    }

    public String getBookCount() {
        return bookCount;
    }

    /**
     * setNumberOfBook afterwards changes only numberOfBook.
     */
    public void setBookCount(String bookCount) {
        this.bookCount = bookCount;
        this.numberOfBook = bookCount;
    }

    public String getCardPin() {
        return cardPin;
    }

    /**
     * One of three debitCardPin writers, with setDob and setPinValue.
     */
    public void setCardPin(String cardPin) {
        this.cardPin = cardPin;
        this.debitCardPin = cardPin;
    }

    public String getCaseType() {
        return caseType;
    }

    /**
     * One of six tpinStatus writers; calling setTpinType later replaces it there.
     */
    public void setCaseType(String caseType) {
        this.caseType = caseType;
        this.tpinStatus = caseType;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Fills description too, replacing any earlier remarks or purpose.
     */
    public void setCategory(String category) {
        this.category = category;
        this.description = category;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Writes the same five fields as setRequestType and setServiceType, so whichever of the three
     * runs last sets all five.
     */
    public void setChannel(String channel) {
        this.channel = channel;
        this.messageType = channel;
        this.transactionType = channel;
        this.tpinStatus = channel;
        this.cardBlockOption = channel;
        this.status = channel;
    }

    public String getChannelCode() {
        return channelCode;
    }

    /**
     * Touches cardBlockOption only, not the other channel targets.
     */
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        this.cardBlockOption = channelCode;
    }

    public String getChequeStatus() {
        return chequeStatus;
    }

    /**
     * Shares chequeOption with setStatusCode.
     */
    public void setChequeStatus(String chequeStatus) {
        this.chequeStatus = chequeStatus;
        this.chequeOption = chequeStatus;
    }

    public String getCifNo() {
        return cifNo;
    }

    /**
     * Fills cifNumber and bankCustomerNumber like the other customer-id aliases.
     */
    public void setCifNo(String cifNo) {
        this.cifNo = cifNo;
        this.cifNumber = cifNo;
        this.bankCustomerNumber = cifNo;
    }

    public String getCipherText() {
        return cipherText;
    }

    /**
     * Reaches cifNumber only; bankCustomerNumber keeps its earlier value.
     */
    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
        // the TDS enquiry hands the decrypted CIF number over under this name
        this.cifNumber = cipherText;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * setBeneficiaryCity afterwards changes only the copy; setCity is a separate field.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
        this.beneficiaryCity = cityName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    /**
     * Fills cifNumber and bankCustomerNumber; a later customer-id alias replaces both.
     */
    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
        this.cifNumber = customerCode;
        this.bankCustomerNumber = customerCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    /**
     * Same two targets as setCustomerCode and setUserId.
     */
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
        this.cifNumber = customerId;
        this.bankCustomerNumber = customerId;
    }

    public String getCvv() {
        return cvv;
    }

    /**
     * setCvvNumber afterwards changes only cvvNumber.
     */
    public void setCvv(String cvv) {
        this.cvv = cvv;
        this.cvvNumber = cvv;
    }

    public String getDecryptedAccount() {
        return decryptedAccount;
    }

    public void setDecryptedAccount(String decryptedAccount) {
        this.decryptedAccount = decryptedAccount;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    /**
     * Example: setDepositAmount("1000") then setAmount("50") leaves getDepositAmount "1000" and
     * getTransferAmount "50".
     */
    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
        this.transferAmount = depositAmount;
    }

    public String getDepositType() {
        return depositType;
    }

    public void setDepositType(String depositType) {
        this.depositType = depositType;
        // the deposit opening requests send it as termDeposit
        this.termDeposit = depositType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * One of four imeiNumber writers; the last of them wins.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        this.imeiNumber = deviceId;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
        this.imeiNumber = deviceImei;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Reaches messageType and transactionType only, not tpinStatus, cardBlockOption or status.
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        this.messageType = deviceType;
        this.transactionType = deviceType;
    }

    public String getDisability() {
        return disability;
    }

    /**
     * setCustomerDisability afterwards changes only the copy.
     */
    public void setDisability(String disability) {
        this.disability = disability;
        this.customerDisability = disability;
    }

    public String getDisabilityDetails() {
        return disabilityDetails;
    }

    public void setDisabilityDetails(String disabilityDetails) {
        this.disabilityDetails = disabilityDetails;
        this.customerDisabilityDet = disabilityDetails;
    }

    public String getDistrictName() {
        return districtName;
    }

    /**
     * setDistrict is a separate field; only beneficiaryDistrict receives this copy.
     */
    public void setDistrictName(String districtName) {
        this.districtName = districtName;
        this.beneficiaryDistrict = districtName;
    }

    public String getEcomFlag() {
        return ecomFlag;
    }

    /**
     * Shares domecom with setEcomLimit; the later call wins.
     */
    public void setEcomFlag(String ecomFlag) {
        this.ecomFlag = ecomFlag;
        this.domecom = ecomFlag;
    }

    public String getEcomLimit() {
        return ecomLimit;
    }

    /**
     * Example: setEcomFlag("Y") then setEcomLimit("2000") leaves getDomecom "2000".
     */
    public void setEcomLimit(String ecomLimit) {
        this.ecomLimit = ecomLimit;
        this.domecom = ecomLimit;
    }

    public String getEcomLimitTwo() {
        return ecomLimitTwo;
    }

    /**
     * No alias; the value stays in ecomLimitTwo alone.
     */
    public void setEcomLimitTwo(String ecomLimitTwo) {
        this.ecomLimitTwo = ecomLimitTwo;
    }

    public String getEncryptedAccount() {
        return encryptedAccount;
    }

    /**
     * Reaches cifNumber only, like setCipherText.
     */
    public void setEncryptedAccount(String encryptedAccount) {
        this.encryptedAccount = encryptedAccount;
        // the transaction history hands the decrypted CIF number over under this name
        this.cifNumber = encryptedAccount;
    }

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public String getEncryptedUserId() {
        return encryptedUserId;
    }

    /**
     * Fills cifNumber and bankCustomerNumber.
     */
    public void setEncryptedUserId(String encryptedUserId) {
        this.encryptedUserId = encryptedUserId;
        this.cifNumber = encryptedUserId;
        this.bankCustomerNumber = encryptedUserId;
    }

    public String getEndDate() {
        return endDate;
    }

    /**
     * setToDate afterwards changes only toDate.
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
        this.toDate = endDate;
    }

    public String getExpiry() {
        return expiry;
    }

    /**
     * setExpiryDate afterwards changes only expiryDate.
     */
    public void setExpiry(String expiry) {
        this.expiry = expiry;
        this.expiryDate = expiry;
    }

    public String getFlowType() {
        return flowType;
    }

    /**
     * Same two targets as setMode, setDeviceType and the OTP setters.
     */
    public void setFlowType(String flowType) {
        this.flowType = flowType;
        this.messageType = flowType;
        this.transactionType = flowType;
    }

    public String getFromAccountNumber() {
        return fromAccountNumber;
    }

    public void setFromAccountNumber(String fromAccountNumber) {
        this.fromAccountNumber = fromAccountNumber;
    }

    public String getFromValue() {
        return fromValue;
    }

    /**
     * setChequeNumberFrom afterwards changes only the copy.
     */
    public void setFromValue(String fromValue) {
        this.fromValue = fromValue;
        this.chequeNumberFrom = fromValue;
    }

    public String getGuardianAddress1() {
        return guardianAddress1;
    }

    /**
     * Guardian setters copy into the short g-names; the second and third lines follow the same
     * pattern below.
     */
    public void setGuardianAddress1(String guardianAddress1) {
        this.guardianAddress1 = guardianAddress1;
        this.gaddress1 = guardianAddress1;
    }

    public String getGuardianAddress2() {
        return guardianAddress2;
    }

    public void setGuardianAddress2(String guardianAddress2) {
        this.guardianAddress2 = guardianAddress2;
        this.gaddress2 = guardianAddress2;
    }

    public String getGuardianAddress3() {
        return guardianAddress3;
    }

    public void setGuardianAddress3(String guardianAddress3) {
        this.guardianAddress3 = guardianAddress3;
        this.gaddress3 = guardianAddress3;
    }

    public String getGuardianMobile() {
        return guardianMobile;
    }

    /**
     * setGmobileNo afterwards changes only gmobileNo.
     */
    public void setGuardianMobile(String guardianMobile) {
        this.guardianMobile = guardianMobile;
        this.gmobileNo = guardianMobile;
    }

    public String getGuardianName() {
        return guardianName;
    }

    /**
     * Fills nameGaurdian, spelled as the field is; gurdianName is a separate field with no alias.
     */
    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
        this.nameGaurdian = guardianName;
    }

    public String getImei() {
        return imei;
    }

    /**
     * One of four imeiNumber writers.
     */
    public void setImei(String imei) {
        this.imei = imei;
        this.imeiNumber = imei;
    }

    public String getIsBillerBbps() {
        return isBillerBbps;
    }

    public void setIsBillerBbps(String isBillerBbps) {
        this.isBillerBbps = isBillerBbps;
        // the BBPS receipt dialog reads the flag as getBbpsFlag
        this.bbpsFlag = isBillerBbps;
    }

    public String getItemCode() {
        return itemCode;
    }

    /**
     * setProductCode afterwards changes only productCode.
     */
    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
        this.productCode = itemCode;
    }

    public String getLeaves() {
        return leaves;
    }

    /**
     * setLeavesPerBook afterwards changes only leavesPerBook.
     */
    public void setLeaves(String leaves) {
        this.leaves = leaves;
        this.leavesPerBook = leaves;
    }

    public String getLocality() {
        return locality;
    }

    /**
     * No alias; localityVillage is a separate field set only by setLocalityVillage.
     */
    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getLoginId() {
        return loginId;
    }

    /**
     * Fills cifNumber and bankCustomerNumber.
     */
    public void setLoginId(String loginId) {
        this.loginId = loginId;
        this.cifNumber = loginId;
        this.bankCustomerNumber = loginId;
    }

    public Boolean getLogoutFlag() {
        return logoutFlag;
    }

    /**
     * Copies into logout, so getLogout also reflects this value until setLogout changes it.
     */
    public void setLogoutFlag(Boolean logoutFlag) {
        this.logoutFlag = logoutFlag;
        this.logout = logoutFlag;
    }

    public String getMandateId() {
        return mandateId;
    }

    public void setMandateId(String mandateId) {
        this.mandateId = mandateId;
        // submitEmandateCancel_MOB names the mandate by its UMRN
        this.umrn = mandateId;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMinorFlag() {
        return minorFlag;
    }

    /**
     * setMinor afterwards changes only minor.
     */
    public void setMinorFlag(String minorFlag) {
        this.minorFlag = minorFlag;
        this.minor = minorFlag;
    }

    public String getMobileImei() {
        return mobileImei;
    }

    public void setMobileImei(String mobileImei) {
        this.mobileImei = mobileImei;
        this.imeiNumber = mobileImei;
    }

    public String getMobileNumberCode() {
        return mobileNumberCode;
    }

    /**
     * Fills mobileNumber like setMobileNo.
     */
    public void setMobileNumberCode(String mobileNumberCode) {
        this.mobileNumberCode = mobileNumberCode;
        this.mobileNumber = mobileNumberCode;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Same two targets as setFlowType.
     */
    public void setMode(String mode) {
        this.mode = mode;
        this.messageType = mode;
        this.transactionType = mode;
    }

    public String getNewMpin() {
        return newMpin;
    }

    /**
     * Example: setPin("1111") then setNewMpin("2222") leaves pin and tpin "1111" and mpin "2222".
     */
    public void setNewMpin(String newMpin) {
        this.newMpin = newMpin;
        this.mpin = newMpin;
    }

    public String getNextYear() {
        return nextYear;
    }

    /**
     * Pairs with setSelectedYear, which fills taxYear1.
     */
    public void setNextYear(String nextYear) {
        this.nextYear = nextYear;
        this.taxYear2 = nextYear;
    }

    public String getNominationType() {
        return nominationType;
    }

    public void setNominationType(String nominationType) {
        this.nominationType = nominationType;
    }

    public String getNomineeAddress1() {
        return nomineeAddress1;
    }

    /**
     * Fills nomineeAddress; lines two to four go to nominaddress2 to nominaddress4.
     */
    public void setNomineeAddress1(String nomineeAddress1) {
        this.nomineeAddress1 = nomineeAddress1;
        this.nomineeAddress = nomineeAddress1;
    }

    public String getNomineeAddress2() {
        return nomineeAddress2;
    }

    public void setNomineeAddress2(String nomineeAddress2) {
        this.nomineeAddress2 = nomineeAddress2;
        this.nominaddress2 = nomineeAddress2;
    }

    public String getNomineeAddress3() {
        return nomineeAddress3;
    }

    public void setNomineeAddress3(String nomineeAddress3) {
        this.nomineeAddress3 = nomineeAddress3;
        this.nominaddress3 = nomineeAddress3;
    }

    public String getNomineeAddress4() {
        return nomineeAddress4;
    }

    public void setNomineeAddress4(String nomineeAddress4) {
        this.nomineeAddress4 = nomineeAddress4;
        this.nominaddress4 = nomineeAddress4;
    }

    public String getNomineeBirthDate() {
        return nomineeBirthDate;
    }

    /**
     * No alias; only setNomineeDate reaches nomineeDob.
     */
    public void setNomineeBirthDate(String nomineeBirthDate) {
        this.nomineeBirthDate = nomineeBirthDate;
    }

    public String getNomineeDate() {
        return nomineeDate;
    }

    /**
     * setNomineeDob afterwards changes only the copy.
     */
    public void setNomineeDate(String nomineeDate) {
        this.nomineeDate = nomineeDate;
        this.nomineeDob = nomineeDate;
    }

    public String getNomineeMobile() {
        return nomineeMobile;
    }

    /**
     * setNmobileNo afterwards changes only the copy.
     */
    public void setNomineeMobile(String nomineeMobile) {
        this.nomineeMobile = nomineeMobile;
        this.nmobileNo = nomineeMobile;
    }

    public String getNomineeRelation() {
        return nomineeRelation;
    }

    /**
     * setNomineeRelationship afterwards changes only the copy.
     */
    public void setNomineeRelation(String nomineeRelation) {
        this.nomineeRelation = nomineeRelation;
        this.nomineeRelationship = nomineeRelation;
    }

    public String getOpenAccount() {
        return openAccount;
    }

    public void setOpenAccount(String openAccount) {
        this.openAccount = openAccount;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getOtpChannelCode() {
        return otpChannelCode;
    }

    /**
     * The four OTP setters all write messageType and transactionType; the last of them called
     * decides both.
     */
    public void setOtpChannelCode(String otpChannelCode) {
        this.otpChannelCode = otpChannelCode;
        this.messageType = otpChannelCode;
        this.transactionType = otpChannelCode;
    }

    public String getOtpLimit() {
        return otpLimit;
    }

    public void setOtpLimit(String otpLimit) {
        this.otpLimit = otpLimit;
    }

    public String getOtpPurpose() {
        return otpPurpose;
    }

    public void setOtpPurpose(String otpPurpose) {
        this.otpPurpose = otpPurpose;
        this.messageType = otpPurpose;
        this.transactionType = otpPurpose;
    }

    public String getOtpRequestType() {
        return otpRequestType;
    }

    public void setOtpRequestType(String otpRequestType) {
        this.otpRequestType = otpRequestType;
        this.messageType = otpRequestType;
        this.transactionType = otpRequestType;
    }

    public String getOtpType() {
        return otpType;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
        this.messageType = otpType;
        this.transactionType = otpType;
    }

    public String getPayerName() {
        return payerName;
    }

    /**
     * setRemitterName afterwards changes only the copy.
     */
    public void setPayerName(String payerName) {
        this.payerName = payerName;
        this.remitterName = payerName;
    }

    public String getPayoutFrequency() {
        return payoutFrequency;
    }

    public void setPayoutFrequency(String payoutFrequency) {
        this.payoutFrequency = payoutFrequency;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Fills mobileNumber; phoneNumber keeps its value if another mobile alias later overwrites the
     * shared field.
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.mobileNumber = phoneNumber;
    }

    public String getPinCode() {
        return pinCode;
    }

    /**
     * Writes the pin field directly, not through setPin, so mpin and tpin are untouched. Example:
     * setPin("1234") then setPinCode("5678") leaves getPin "5678" but getMpin and getTpin "1234".
     */
    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
        this.pin = pinCode;
    }

    public String getPinType() {
        return pinType;
    }

    /**
     * One of the cardBlockOption writers.
     */
    public void setPinType(String pinType) {
        this.pinType = pinType;
        this.cardBlockOption = pinType;
    }

    public String getPinValue() {
        return pinValue;
    }

    /**
     * One of three debitCardPin writers, with setDob and setCardPin.
     */
    public void setPinValue(String pinValue) {
        this.pinValue = pinValue;
        this.debitCardPin = pinValue;
    }

    public String getPosEcomDailyLimit() {
        return posEcomDailyLimit;
    }

    /**
     * setDomPosEcomLimitPerDay afterwards changes only the copy.
     */
    public void setPosEcomDailyLimit(String posEcomDailyLimit) {
        this.posEcomDailyLimit = posEcomDailyLimit;
        this.domPosEcomLimitPerDay = posEcomDailyLimit;
    }

    public String getPosEcomTxnLimit() {
        return posEcomTxnLimit;
    }

    public void setPosEcomTxnLimit(String posEcomTxnLimit) {
        this.posEcomTxnLimit = posEcomTxnLimit;
        this.domPosEcomPerTransaction = posEcomTxnLimit;
    }

    public String getPosFlag() {
        return posFlag;
    }

    /**
     * Shares dompos with setPosLimit.
     */
    public void setPosFlag(String posFlag) {
        this.posFlag = posFlag;
        this.dompos = posFlag;
    }

    public String getPosLimit() {
        return posLimit;
    }

    /**
     * Example: setPosFlag("Y") then setPosLimit("3000") leaves getDompos "3000".
     */
    public void setPosLimit(String posLimit) {
        this.posLimit = posLimit;
        this.dompos = posLimit;
    }

    public String getPosLimitTwo() {
        return posLimitTwo;
    }

    /**
     * No alias; the value stays in posLimitTwo alone.
     */
    public void setPosLimitTwo(String posLimitTwo) {
        this.posLimitTwo = posLimitTwo;
    }

    public String getPranNumber() {
        return pranNumber;
    }

    /**
     * No alias; pranNo is a separate field set only by setPranNo.
     */
    public void setPranNumber(String pranNumber) {
        this.pranNumber = pranNumber;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getPrintOption() {
        return printOption;
    }

    /**
     * setNomiPrint afterwards changes only nomiPrint.
     */
    public void setPrintOption(String printOption) {
        this.printOption = printOption;
        this.nomiPrint = printOption;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
        // the deposit opening requests send the product (FD, RD, FDTaxSaver) as transactionType
        this.transactionType = productType;
    }

    public String getQuestion1() {
        return question1;
    }

    /**
     * Shares secQuest1 with setSecurityQuestion1; the second and third question setters follow the
     * same pattern.
     */
    public void setQuestion1(String question1) {
        this.question1 = question1;
        this.secQuest1 = question1;
    }

    public String getQuestion2() {
        return question2;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
        this.secQuest2 = question2;
    }

    public String getQuestion3() {
        return question3;
    }

    public void setQuestion3(String question3) {
        this.question3 = question3;
        this.secQuest3 = question3;
    }

    public String getRejectionRemark() {
        return rejectionRemark;
    }

    public void setRejectionRemark(String rejectionRemark) {
        this.rejectionRemark = rejectionRemark;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * One of the five description writers.
     */
    public void setRemark(String remark) {
        this.remark = remark;
        this.description = remark;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * requestId keeps its value even when a later write-only time setter overwrites
     * requestOtpTime.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
        this.requestOtpTime = requestId;
    }

    // Names the card, deposit, nominee and scheme screens use for the OTP request time (requestOTPTime).
    public void setTimestamp(String timestamp) { this.requestOtpTime = timestamp; }
    /**
     * These write-only setters and setRequestTimeId and setTimeId near the end all overwrite
     * requestOtpTime, so only the last one called survives.
     */
    public void setTimestampId(String timestampId) { this.requestOtpTime = timestampId; }
    public void setUniqueId(String uniqueId) { this.requestOtpTime = uniqueId; }
    public void setUniqueTimeId(String uniqueTimeId) { this.requestOtpTime = uniqueTimeId; }
    public void setRequestTime(String requestTime) { this.requestOtpTime = requestTime; }
    public void setDateTime(String dateTime) { this.requestOtpTime = dateTime; }

    /** The channel a mandate cancellation comes from; submitEmandateCancel_MOB sends it as status. */
    public void setSource(String source) { setStatus(source); }

    public boolean getSameAccount() {
        return sameAccount;
    }

    /**
     * Takes a primitive, so it cannot receive null.
     */
    public void setSameAccount(boolean sameAccount) {
        this.sameAccount = sameAccount;
    }

    public String getSaveBeneficiary() {
        return saveBeneficiary;
    }

    public void setSaveBeneficiary(String saveBeneficiary) {
        this.saveBeneficiary = saveBeneficiary;
    }

    public String getSavedAccountNumber() {
        return savedAccountNumber;
    }

    public void setSavedAccountNumber(String savedAccountNumber) {
        this.savedAccountNumber = savedAccountNumber;
    }

    public String getScheduleDateTime() {
        return scheduleDateTime;
    }

    /**
     * One of four requestDate writers.
     */
    public void setScheduleDateTime(String scheduleDateTime) {
        this.scheduleDateTime = scheduleDateTime;
        this.requestDate = scheduleDateTime;
    }

    public String getScheduleEnabled() {
        return scheduleEnabled;
    }

    /**
     * Shares schedulePayment with setScheduleFlag and setSchedulePaymentFlag.
     */
    public void setScheduleEnabled(String scheduleEnabled) {
        this.scheduleEnabled = scheduleEnabled;
        this.schedulePayment = scheduleEnabled;
    }

    public String getScheduleFlag() {
        return scheduleFlag;
    }

    public void setScheduleFlag(String scheduleFlag) {
        this.scheduleFlag = scheduleFlag;
        this.schedulePayment = scheduleFlag;
    }

    public String getSchedulePaymentFlag() {
        return schedulePaymentFlag;
    }

    public void setSchedulePaymentFlag(String schedulePaymentFlag) {
        this.schedulePaymentFlag = schedulePaymentFlag;
        this.schedulePayment = schedulePaymentFlag;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    /**
     * One of four transactionTime writers.
     */
    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
        this.transactionTime = scheduleTime;
    }

    public String getScheduledDateTime() {
        return scheduledDateTime;
    }

    public void setScheduledDateTime(String scheduledDateTime) {
        this.scheduledDateTime = scheduledDateTime;
        this.requestDate = scheduledDateTime;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
        this.transactionTime = scheduledTime;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public void setSchemeType(String schemeType) {
        this.schemeType = schemeType;
    }

    public String getSecurityAnswer1() {
        return securityAnswer1;
    }

    /**
     * Shares ansQuest1 with setAnswer1.
     */
    public void setSecurityAnswer1(String securityAnswer1) {
        this.securityAnswer1 = securityAnswer1;
        this.ansQuest1 = securityAnswer1;
    }

    public String getSecurityAnswer2() {
        return securityAnswer2;
    }

    public void setSecurityAnswer2(String securityAnswer2) {
        this.securityAnswer2 = securityAnswer2;
        this.ansQuest2 = securityAnswer2;
    }

    public String getSecurityAnswer3() {
        return securityAnswer3;
    }

    public void setSecurityAnswer3(String securityAnswer3) {
        this.securityAnswer3 = securityAnswer3;
        this.ansQuest3 = securityAnswer3;
    }

    public String getSecurityQuestion1() {
        return securityQuestion1;
    }

    /**
     * Shares secQuest1 with setQuestion1.
     */
    public void setSecurityQuestion1(String securityQuestion1) {
        this.securityQuestion1 = securityQuestion1;
        this.secQuest1 = securityQuestion1;
    }

    public String getSecurityQuestion2() {
        return securityQuestion2;
    }

    public void setSecurityQuestion2(String securityQuestion2) {
        this.securityQuestion2 = securityQuestion2;
        this.secQuest2 = securityQuestion2;
    }

    public String getSecurityQuestion3() {
        return securityQuestion3;
    }

    public void setSecurityQuestion3(String securityQuestion3) {
        this.securityQuestion3 = securityQuestion3;
        this.secQuest3 = securityQuestion3;
    }

    public String getSelectedAccount() {
        return selectedAccount;
    }

    /**
     * One of the accountNumber writers; selectedAccount keeps its own value.
     */
    public void setSelectedAccount(String selectedAccount) {
        this.selectedAccount = selectedAccount;
        // the standing-instruction enquiry names the account it asks about this way
        this.accountNumber = selectedAccount;
    }

    public String getSelectedYear() {
        return selectedYear;
    }

    /**
     * setTaxYear1 afterwards changes only the copy.
     */
    public void setSelectedYear(String selectedYear) {
        this.selectedYear = selectedYear;
        this.taxYear1 = selectedYear;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Reaches transactionType only, not messageType or the other channel targets.
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
        this.transactionType = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Writes the same five fields as setRequestType and setChannel.
     */
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
        this.messageType = serviceType;
        this.transactionType = serviceType;
        this.tpinStatus = serviceType;
        this.cardBlockOption = serviceType;
        this.status = serviceType;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Shares token with setAuthToken.
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
        this.token = sessionToken;
    }

    public String getSocialSecurityEnrolled() {
        return socialSecurityEnrolled;
    }

    public void setSocialSecurityEnrolled(String socialSecurityEnrolled) {
        this.socialSecurityEnrolled = socialSecurityEnrolled;
    }

    public String getSourceAccount() {
        return sourceAccount;
    }

    public void setSourceAccount(String sourceAccount) {
        this.sourceAccount = sourceAccount;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * setFromDate afterwards changes only fromDate.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
        this.fromDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * One of four transactionTime writers.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
        this.transactionTime = startTime;
    }

    public String getStateName() {
        return stateName;
    }

    /**
     * setBeneficiaryState afterwards changes only the copy; setState is a separate field.
     */
    public void setStateName(String stateName) {
        this.stateName = stateName;
        this.beneficiaryState = stateName;
    }

    public String getStatementType() {
        return statementType;
    }

    public void setStatementType(String statementType) {
        this.statementType = statementType;
    }

    public String getStatusCode() {
        return statusCode;
    }

    /**
     * Shares chequeOption with setChequeStatus.
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
        this.chequeOption = statusCode;
    }

    public String getStoredMobile() {
        return storedMobile;
    }

    /**
     * Fills mobileNumber; the last mobile alias called wins.
     */
    public void setStoredMobile(String storedMobile) {
        this.storedMobile = storedMobile;
        this.mobileNumber = storedMobile;
    }

    public String getSubscriberStatus() {
        return subscriberStatus;
    }

    public void setSubscriberStatus(String subscriberStatus) {
        this.subscriberStatus = subscriberStatus;
    }

    public String getSubscriberType() {
        return subscriberType;
    }

    public void setSubscriberType(String subscriberType) {
        this.subscriberType = subscriberType;
    }

    public String getSwavalambanEnrolled() {
        return swavalambanEnrolled;
    }

    public void setSwavalambanEnrolled(String swavalambanEnrolled) {
        this.swavalambanEnrolled = swavalambanEnrolled;
    }

    public boolean getTaxSaver() {
        return taxSaver;
    }

    public void setTaxSaver(boolean taxSaver) {
        this.taxSaver = taxSaver;
    }

    public String getToValue() {
        return toValue;
    }

    /**
     * setChequeNumberTo afterwards changes only the copy.
     */
    public void setToValue(String toValue) {
        this.toValue = toValue;
        this.chequeNumberTo = toValue;
    }

    public String getTpinPurpose() {
        return tpinPurpose;
    }

    /**
     * Shares tpinStatus with setTpinType and setCaseType.
     */
    public void setTpinPurpose(String tpinPurpose) {
        this.tpinPurpose = tpinPurpose;
        this.tpinStatus = tpinPurpose;
    }

    public String getTpinType() {
        return tpinType;
    }

    public void setTpinType(String tpinType) {
        this.tpinType = tpinType;
        this.tpinStatus = tpinType;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    /**
     * One of four transferAmount writers.
     */
    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
        this.transferAmount = transactionAmount;
    }

    public String getTransactionCategory() {
        return transactionCategory;
    }

    public void setTransactionCategory(String transactionCategory) {
        this.transactionCategory = transactionCategory;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getTransferCategory() {
        return transferCategory;
    }

    /**
     * Reaches transactionType only.
     */
    public void setTransferCategory(String transferCategory) {
        this.transferCategory = transferCategory;
        this.transactionType = transferCategory;
    }

    public String getTransferDateTime() {
        return transferDateTime;
    }

    /**
     * One of four requestDate writers.
     */
    public void setTransferDateTime(String transferDateTime) {
        this.transferDateTime = transferDateTime;
        this.requestDate = transferDateTime;
    }

    public String getTransferPurpose() {
        return transferPurpose;
    }

    public void setTransferPurpose(String transferPurpose) {
        this.transferPurpose = transferPurpose;
        this.description = transferPurpose;
    }

    public String getTransferTime() {
        return transferTime;
    }

    /**
     * One of four transactionTime writers.
     */
    public void setTransferTime(String transferTime) {
        this.transferTime = transferTime;
        this.transactionTime = transferTime;
    }

    public String getTransferType() {
        return transferType;
    }

    /**
     * Writes the transactionType field directly, so cardBlockOption keeps its earlier value.
     */
    public void setTransferType(String transferType) {
        this.transferType = transferType;
        this.transactionType = transferType;
    }

    public String getType() {
        return type;
    }

    /**
     * Writes transactionType directly, like setTransferType.
     */
    public void setType(String type) {
        this.type = type;
        this.transactionType = type;
    }

    public String getUserCif() {
        return userCif;
    }

    /**
     * Fills cifNumber and bankCustomerNumber.
     */
    public void setUserCif(String userCif) {
        this.userCif = userCif;
        this.cifNumber = userCif;
        this.bankCustomerNumber = userCif;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
        this.cifNumber = userCode;
        this.bankCustomerNumber = userCode;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Example: setUserId("222") after setCustomerCode("111") leaves getCustomerCode "111" and both
     * shared fields "222".
     */
    public void setUserId(String userId) {
        this.userId = userId;
        this.cifNumber = userId;
        this.bankCustomerNumber = userId;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException. A call with a boolean
     * primitive picks the other overload.
     */
    public void setTaxSaver(Boolean taxSaver) {
        this.taxSaver = taxSaver;
    }

    /**
     * Write-only; read the value back through getRequestOtpTime.
     */
    public void setRequestTimeId(String requestTimeId) {
        this.requestOtpTime = requestTimeId;
    }

    /**
     * Write-only, like setRequestTimeId; it shares requestOtpTime with the other time setters.
     */
    public void setTimeId(String timeId) {
        this.requestOtpTime = timeId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
    public String getDetail() {
        return detail;
    }

    /**
     * Only setDetail writes detail.
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }
}

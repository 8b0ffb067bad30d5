/*
 * Describes one saved payment method as a serializable bean: transaction limits, card and bank
 * details, auto-generation and auto top-up settings, PIN-related flags, and a nested list of
 * per-source feature settings. Apart from one derived check on the authorization method, every
 * method reads or writes a single field.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * Affects only compiler and IDE warnings; it has no effect at runtime.
 */
@SuppressWarnings({"CanBeFinal", "NullableProblems"})
public class PaymentSourceModel implements Serializable {

    // The limits use mixed boxed types: Long for the monthly limit, Double for the daily and
    // per-transaction limits. Each stays null until set, so unboxing an unset limit throws
    // NullPointerException.
    private Long perMonthLimit;
    private Double perDayLimit;
    private Double perTransactionLimit;
    private Long cardId;
    private String cardNumber;
    private String alias;
    private String maskedLogin;
    private Integer methodType;
    private String mode;
    private String cardBrand;
    private String bankName;
    private String uuid;
    private Integer typeOfMethod;
    // Primitive fields such as this flag default to false or 0, so an unset value can't be told
    // apart from an explicit false or 0, unlike the boxed fields, which stay null.
    private boolean autoGenerateOsta;
    // The two TTL values use different types, Integer here and Long for the rensanor one; both are
    // null until set.
    private Integer ostaTTLInHrs;
    private boolean autoGenerateRensanor;
    private Long rensanorTTLInHrs;
    private String accountNumber;
    // Transient selection state: Java serialization skips it, so a deserialized copy always reads
    // false.
    private transient boolean isChecked;
    private Double maxCoinLimit;
    private Double thresholdAmount;
    // The auto top-up amount and threshold are kept as text, separate from the Double
    // thresholdAmount; nothing here parses them or checks them against each other.
    private String autoTopAmount;
    private String autoTopUpThresHold;
    // Stored as a short, and the setter takes a short, so a caller must cast, as in
    // setIsPrimaryAccount((short) 1); a plain int argument does not compile.
    private short isPrimaryAccount;
    private Integer authorizationMethod;
    // The field name has an underscore, but its accessors are getSessionId and setSessionId.
    private String session_id;
    private Integer status;
    private String dateAdded;
    private int isTpinEnable;
    // Accessed through gettPinLength and settPinLength; as a primitive int it reads 0 until set.
    private int tPinLength;
    private Integer tollStatus;
    // Starts null rather than empty, so callers must null-check before iterating.
    private List<ApiCustomization> apiCustomization = null;

    public List<ApiCustomization> getApiCustomization() {
        return apiCustomization;
    }

    public void setApiCustomization(List<ApiCustomization> apiCustomization) {
        this.apiCustomization = apiCustomization;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAlias() {
        return alias;
    }

    public Integer getAuthorizationMethod() {
        return authorizationMethod;
    }

    public String getAutoTopAmount() {
        return autoTopAmount;
    }

    public String getAutoTopUpThresHold() {
        return autoTopUpThresHold;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public Long getCardId() {
        return cardId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public Long getRensanorTTLInHrs() {
        return rensanorTTLInHrs;
    }

    public short getIsPrimaryAccount() {
        return isPrimaryAccount;
    }

    public int getIsTpinEnable() {
        return isTpinEnable;
    }

    public String getMaskedLogin() {
        return maskedLogin;
    }

    public Double getMaxCoinLimit() {
        return maxCoinLimit;
    }

    public Integer getMethodType() {
        return methodType;
    }

    public String getMode() {
        return mode;
    }

    public Integer getOstaTTLInHrs() {
        return ostaTTLInHrs;
    }

    public Double getPerDayLimit() {
        return perDayLimit;
    }

    public Long getPerMonthLimit() {
        return perMonthLimit;
    }

    public Double getPerTransactionLimit() {
        return perTransactionLimit;
    }

    public String getSessionId() {
        return session_id;
    }

    public Integer getStatus() {
        return status;
    }

    public Double getThresholdAmount() {
        return thresholdAmount;
    }

    public Integer getTollStatus() {
        return tollStatus;
    }

    public Integer getTypeOfMethod() {
        return typeOfMethod;
    }

    public String getUuid() {
        return uuid;
    }

    public int gettPinLength() {
        return tPinLength;
    }

    public boolean isAutoGenerateRensanor() {
        return autoGenerateRensanor;
    }

    public boolean isAutoGenerateOsta() {
        return autoGenerateOsta;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAuthorizationMethod(Integer authorizationMethod) {
        this.authorizationMethod = authorizationMethod;
    }

    public void setAutoGenerateRensanor(boolean autoGenerateRensanor) {
        this.autoGenerateRensanor = autoGenerateRensanor;
    }

    public void setAutoGenerateOsta(boolean autoGenerateOsta) {
        this.autoGenerateOsta = autoGenerateOsta;
    }

    public void setAutoTopAmount(String autoTopAmount) {
        this.autoTopAmount = autoTopAmount;
    }

    public void setAutoTopUpThresHold(String autoTopUpThresHold) {
        this.autoTopUpThresHold = autoTopUpThresHold;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardBrand(String cardBrand) {
        this.cardBrand = cardBrand;
    }

    public void setCardId(Long cardId) {
        this.cardId = cardId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setRensanorTTLInHrs(Long rensanorTTLInHrs) {
        this.rensanorTTLInHrs = rensanorTTLInHrs;
    }

    public void setIsPrimaryAccount(short isPrimaryAccount) {
        this.isPrimaryAccount = isPrimaryAccount;
    }

    public void setIsTpinEnable(int isTpinEnable) {
        this.isTpinEnable = isTpinEnable;
    }

    public void setMaskedLogin(String maskedLogin) {
        this.maskedLogin = maskedLogin;
    }

    public void setMaxCoinLimit(Double maxCoinLimit) {
        this.maxCoinLimit = maxCoinLimit;
    }

    public void setMethodType(Integer methodType) {
        this.methodType = methodType;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOstaTTLInHrs(Integer ostaTTLInHrs) {
        this.ostaTTLInHrs = ostaTTLInHrs;
    }

    public void setPerDayLimit(Double perDayLimit) {
        this.perDayLimit = perDayLimit;
    }

    public void setPerMonthLimit(Long perMonthLimit) {
        this.perMonthLimit = perMonthLimit;
    }

    public void setPerTransactionLimit(Double perTransactionLimit) {
        this.perTransactionLimit = perTransactionLimit;
    }

    public void setSessionId(String sessionId) {
        this.session_id = sessionId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setThresholdAmount(Double thresholdAmount) {
        this.thresholdAmount = thresholdAmount;
    }

    public void setTollStatus(Integer tollStatus) {
        this.tollStatus = tollStatus;
    }

    public void setTypeOfMethod(Integer typeOfMethod) {
        this.typeOfMethod = typeOfMethod;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void settPinLength(int tPinLength) {
        this.tPinLength = tPinLength;
    }

    // True only when the authorization method is exactly 1. The Integer is unboxed first, so
    // calling this while authorizationMethod is null throws NullPointerException.
    public boolean shouldDisplayAuthorisationPin() {
        return getAuthorizationMethod().intValue() == 1;
    }

    // Pairs a source string with a list of enabled feature names; both start null and are returned
    // as stored, not copied.
    public static class ApiCustomization implements Serializable {

        private List<String> enableFeatures = null;
        private String source;

        public List<String> getEnableFeatures() {
            return enableFeatures;
        }

        public String getSource() {
            return source;
        }

        public void setEnableFeatures(List<String> enableFeatures) {
            this.enableFeatures = enableFeatures;
        }

        public void setSource(String source) {
            this.source = source;
        }

    }
}

/*
 * Holds one record as plain fields: account and bank details, amount and used amount, status,
 * usage details, several time values kept as strings, and a list of Code entries that each carry a
 * code and a message. Every accessor reads or writes its own field with no validation, parsing or
 * defaulting, so any value, including null, passes through unchanged. Code entries are reached
 * only through the list held in codes.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;
import java.util.List;

public class FastagOsta implements Serializable {
    private String accountNumber;
    /**
     * The boxed numbers (amount, cardId, status, usageType, usedAmount) stay null until set.
     * Unboxing one into a primitive in that state, as in double d = getAmount(), throws
     * NullPointerException.
     */
    private Double amount;
    private String bankName;
    private Integer cardId;
    private String clientTransactionId;
    /**
     * Starts as null rather than an empty list, so getCodes returns null until setCodes is called,
     * and callers that iterate it must check for null first.
     */
    private List<Code> codes = null;
    /**
     * Every time field is a raw string. Nothing here checks or parses its format, so comparing or
     * ordering times needs parsing by the caller.
     */
    private String expiryTime;
    private String issueTime;
    private String lastUpdatedTime;
    private String maskedLogin;
    private String merchantName;
    private String osta;
    private Integer status;
    private String tagId;
    private String updateTime;
    private String usageDetails;
    private Integer usageType;
    private Double usedAmount;
    private String usedTime;

    public String getAccountNumber() {
        return accountNumber;
    }

    public Double getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public Integer getCardId() {
        return cardId;
    }

    public String getClientTransactionId() {
        return clientTransactionId;
    }

    public List<Code> getCodes() {
        return codes;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public String getMaskedLogin() {
        return maskedLogin;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOsta() {
        return osta;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTagId() {
        return tagId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUsageDetails() {
        return usageDetails;
    }

    public Integer getUsageType() {
        return usageType;
    }

    public Double getUsedAmount() {
        return usedAmount;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public void setClientTransactionId(String clientTransactionId) {
        this.clientTransactionId = clientTransactionId;
    }

    /**
     * Stores the caller's own list reference, so later changes to that list show through getCodes,
     * and changes made through getCodes show in the caller's list.
     */
    public void setCodes(List<Code> codes) {
        this.codes = codes;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public void setLastUpdatedTime(String lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public void setMaskedLogin(String maskedLogin) {
        this.maskedLogin = maskedLogin;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOsta(String osta) {
        this.osta = osta;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUsageDetails(String usageDetails) {
        this.usageDetails = usageDetails;
    }

    public void setUsageType(Integer usageType) {
        this.usageType = usageType;
    }

    public void setUsedAmount(Double usedAmount) {
        this.usedAmount = usedAmount;
    }

    public void setUsedTime(String usedTime) {
        this.usedTime = usedTime;
    }

    /**
     * A public static nested class: a Code keeps no reference to a FastagOsta and can be created
     * and read outside this class.
     */
    public static class Code {

        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }
}

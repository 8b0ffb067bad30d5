/*
 * Holds one chargeback case: amount, bank and merchant names, order and transaction references, a
 * numeric status, a time string, and a list of comment entries. Each comment entry ties a comment
 * to a document path, a role and an update date. A second nested class holds a pagination record
 * with a total and a completion flag. All state is plain fields behind getters and setters, with
 * no checks on what is stored.
 */
package com.rensanor.ostabase.base.model;

import java.io.Serializable;
import java.util.List;

public class Chargeback implements Serializable {

    private String accountNumber;
    /**
     * amount and time are kept as strings, so no parsing or formatting happens here, and callers
     * convert them as needed.
     */
    private String amount;
    private String bankName;
    /**
     * chargebackTxnId and provedByMerchant are boxed Longs that can be null, so unboxing an unset
     * one into a long throws NullPointerException.
     */
    private Long chargebackTxnId;
    /**
     * Starts null rather than empty, so callers must check for null before iterating.
     */
    private List<CommentsAndDocPath> commentsAndDocPaths = null;
    private String merchantName;
    private String orderId;
    private String ostaTransactionReferenceId;
    private String partnerReferenceId;
    private String partnerTransactionReferenceId;
    private Long provedByMerchant;
    /**
     * status is a primitive int that reads 0 when never set, so an unset status cannot be told
     * apart from an explicit 0.
     */
    private int status;
    private String time;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public Long getChargebackTxnId() {
        return chargebackTxnId;
    }

    /**
     * Returns the stored list itself, so edits made through it change this Chargeback.
     */
    public List<CommentsAndDocPath> getCommentsAndDocPaths() {
        return commentsAndDocPaths;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOstaTransactionReferenceId() {
        return ostaTransactionReferenceId;
    }

    public String getPartnerReferenceId() {
        return partnerReferenceId;
    }

    public String getPartnerTransactionReferenceId() {
        return partnerTransactionReferenceId;
    }

    public Long getProvedByMerchant() {
        return provedByMerchant;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }


    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setChargebackTxnId(Long chargebackTxnId) {
        this.chargebackTxnId = chargebackTxnId;
    }

    public void setCommentsAndDocPaths(List<CommentsAndDocPath> commentsAndDocPaths) {
        this.commentsAndDocPaths = commentsAndDocPaths;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOstaTransactionReferenceId(String ostaTransactionReferenceId) {
        this.ostaTransactionReferenceId = ostaTransactionReferenceId;
    }

    public void setPartnerReferenceId(String partnerReferenceId) {
        this.partnerReferenceId = partnerReferenceId;
    }

    public void setPartnerTransactionReferenceId(String partnerTransactionReferenceId) {
        this.partnerTransactionReferenceId = partnerTransactionReferenceId;
    }

    public void setProvedByMerchant(Long provedByMerchant) {
        this.provedByMerchant = provedByMerchant;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }


    /**
     * CommentsAndDocPath is a non-static inner class, so each instance needs an enclosing
     * Chargeback to be constructed, and Java serialization of an entry also writes that enclosing
     * Chargeback.
     */
    public class CommentsAndDocPath implements Serializable {
        private String comment;
        private String documentPath;
        private String role;
        /**
         * updatedDate is a raw string, and no date parsing happens here.
         */
        private String updatedDate;

        public String getComment() {
            return comment;
        }

        public String getDocumentPath() {
            return documentPath;
        }

        public String getRole() {
            return role;
        }

        public String getUpdatedDate() {
            return updatedDate;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setDocumentPath(String documentPath) {
            this.documentPath = documentPath;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setUpdatedDate(String updatedDate) {
            this.updatedDate = updatedDate;
        }
    }


    /**
     * Pagination is also non-static; scanCompleted and total are boxed and stay null until set.
     */
    public class Pagination implements Serializable {
        private Boolean scanCompleted;
        private Long total;

        public Boolean getScanCompleted() {
            return scanCompleted;
        }

        public Long getTotal() {
            return total;
        }

        public void setScanCompleted(Boolean scanCompleted) {
            this.scanCompleted = scanCompleted;
        }

        public void setTotal(Long total) {
            this.total = total;
        }
    }
}

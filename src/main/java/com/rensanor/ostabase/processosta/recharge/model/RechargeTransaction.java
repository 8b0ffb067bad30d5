/*
 * Wraps one page of transaction history: a Pagination block describing the range returned and
 * whether the scan finished, and a list of Transactions entries. Both are bound to JSON keys
 * through @SerializedName. Neither this class nor Pagination implements Serializable.
 */
package com.rensanor.ostabase.processosta.recharge.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import unnamed.SerializationOptions;

public class RechargeTransaction {

    @SerializedName("pagination")
    @SerializationOptions
    private Pagination pagination;
    /**
     * The explicit null matches the default; the list is null, not empty, when the key is absent.
     */
    @SerializedName("transactions")
    @SerializationOptions
    private List<Transactions> transactions = null;

    public Pagination getPagination() {
        return pagination;
    }

    public List<Transactions> getTransactions() {
        return transactions;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public void setTransactions(List<Transactions> transactions) {
        this.transactions = transactions;
    }

    /**
     * An inner (non-static) class, so Java code must create it through an enclosing
     * RechargeTransaction, as in page.new Pagination().
     */
    public class Pagination {

        /**
         * The start and end range and the total are primitive ints, so an absent value reads as 0
         * rather than null, and 0 cannot be told apart from a missing value.
         */
        @SerializedName("endRange")
        @SerializationOptions
        private int endRange;
        /**
         * A primitive boolean, false unless set; a missing key therefore reads the same as a scan
         * that has not completed.
         */
        @SerializedName("scanCompleted")
        @SerializationOptions
        private boolean scanCompleted;
        @SerializedName("startRange")
        @SerializationOptions
        private int startRange;
        @SerializedName("total")
        @SerializationOptions
        private int total;

        public int getEndRange() {
            return endRange;
        }

        public int getStartRange() {
            return startRange;
        }

        public int getTotal() {
            return total;
        }

        public boolean isScanCompleted() {
            return scanCompleted;
        }

        public void setEndRange(int endRange) {
            this.endRange = endRange;
        }
        public void setScanCompleted(boolean scanCompleted) {
            this.scanCompleted = scanCompleted;
        }

        public void setStartRange(int startRange) {
            this.startRange = startRange;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

}

/*
 * A mutable set of strings used by three screens. Statement rows use value date, narration,
 * credit, debit and balance. History rows use type, amount, date, status and the raw JSON.
 * Dashboard transfers add beneficiary fields and are sorted by COMPARATOR. Nothing is parsed or
 * checked, so values stay exactly as set.
 */
package unnamed;

/**
 * One statement entry: value date, narration, credit or debit amount and the balance after it.
 */
public class TransactionItem {
    private String valueDate;
    private String narration;
    /**
     * Kept as text, possibly with thousands commas. TransactionAdapter shows the credit when it
     * parses as non-zero or does not parse at all, and shows the debit otherwise.
     */
    private String creditAmount;
    private String debitAmount;
    private String balance;

    public String getValueDate() { return valueDate; }
    public void setValueDate(String valueDate) { this.valueDate = valueDate; }

    public String getNarration() { return narration; }
    public void setNarration(String narration) { this.narration = narration; }

    public String getCreditAmount() { return creditAmount; }
    public void setCreditAmount(String creditAmount) { this.creditAmount = creditAmount; }

    public String getDebitAmount() { return debitAmount; }
    public void setDebitAmount(String debitAmount) { this.debitAmount = debitAmount; }

    public String getBalance() { return balance; }
    public void setBalance(String balance) { this.balance = balance; }

    // One entry of the transaction history (getTransactionHistory_MOB), kept whole as rawJson.
    private String rawJson, transactionType, fromAccount, toAccount, requestDate, amount, requestStatus,
            referenceNumber, errorMessage, ifscCode, beneficiaryName;

    /**
     * rawJson is the whole history entry as received; TransactionListAdapter hands it to its
     * listener when the row is tapped.
     */
    public String getRawJson() { return rawJson; }
    public void setRawJson(String rawJson) { this.rawJson = rawJson; }
    public String getTransactionType() { return transactionType; }
    public void setTransactionType(String transactionType) { this.transactionType = transactionType; }
    public void setFromAccount(String fromAccount) { this.fromAccount = fromAccount; }
    public void setToAccount(String toAccount) { this.toAccount = toAccount; }
    public String getRequestDate() { return requestDate; }
    public void setRequestDate(String requestDate) { this.requestDate = requestDate; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getRequestStatus() { return requestStatus; }
    public void setRequestStatus(String requestStatus) { this.requestStatus = requestStatus; }
    public void setReferenceNumber(String referenceNumber) { this.referenceNumber = referenceNumber; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public void setIfscCode(String ifscCode) { this.ifscCode = ifscCode; }
    public void setBeneficiaryName(String beneficiaryName) { this.beneficiaryName = beneficiaryName; }

    // A transfer of the recent-transactions strip on the dashboard (transactionHistoryDetailsList).
    private String beneficiaryAccountType, beneficiaryTransferLimit;

    /** Orders transfers by their request date text. */
    public static final java.util.Comparator<TransactionItem> COMPARATOR = new java.util.Comparator<TransactionItem>() {
        @Override
        public int compare(TransactionItem a, TransactionItem b) {
            // String.valueOf turns a null date into the text "null", so sorting never throws on
            // it, and that entry sorts after any date that starts with a digit. The order is by
            // character, not by time: "2023-12-01" comes before "2024-01-05", but "9/1/2024" comes
            // after "10/1/2024" because '9' is greater than '1'.
            return String.valueOf(a.requestDate).compareTo(String.valueOf(b.requestDate));
        }
    };

    public void setBeneficiaryAccountType(String beneficiaryAccountType) { this.beneficiaryAccountType = beneficiaryAccountType; }
    public void setBeneficiaryTransferLimit(String beneficiaryTransferLimit) { this.beneficiaryTransferLimit = beneficiaryTransferLimit; }
    public String getBeneficiaryName() { return beneficiaryName; }
}

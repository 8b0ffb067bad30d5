/*
 * A plain string holder used for several row kinds: bank accounts, beneficiaries, standing
 * instructions, and generic rows with subtitle, value, detail and masked text. Setting the
 * available balance also sets balance. toString serializes the whole object with Gson, and
 * compareTo orders rows by account number.
 */
package unnamed;

/**
 * One account row of the accounts reply (accountNumber, accountDescription, balances, status,
 * branch, product, maturity) or one beneficiary row (name, IFSC, MMID, mobile, limit). Screens
 * store lists of it as Gson JSON, so the field names are the stored keys. Sorted by account
 * number.
 */
public class AccountItem implements Comparable<AccountItem> {
    /** Interest rate of a deposit account (intRate), set by the deposit and nominee screens. */
    private String interestRate;

    public String getInterestRate() { return interestRate; }
    public void setInterestRate(String interestRate) { this.interestRate = interestRate; }

    /** A standing instruction row (standingInstructionEnquiry[]): to account, from account, amount, dates. */
    private String beneficiaryAccountNumber, sourceAccountNumber, transferAmount, depositDate;

    public void setBeneficiaryAccountNumber(String beneficiaryAccountNumber) { this.beneficiaryAccountNumber = beneficiaryAccountNumber; }
    public void setSourceAccountNumber(String sourceAccountNumber) { this.sourceAccountNumber = sourceAccountNumber; }
    public void setTransferAmount(String transferAmount) { this.transferAmount = transferAmount; }
    public void setDepositDate(String depositDate) { this.depositDate = depositDate; }
    /**
     * getTitle and getReference both return the beneficiary account number. A standing instruction
     * row exposes its source account as secondary info, the deposit date as date and the transfer
     * amount as amount.
     */
    public String getTitle() { return beneficiaryAccountNumber; }
    /** The instruction is known by its beneficiary account. */
    public String getReference() { return beneficiaryAccountNumber; }
    public String getSecondaryInfo() { return sourceAccountNumber; }
    public String getDate() { return depositDate; }
    public String getAmount() { return transferAmount; }

    /**
     * Renaming any field changes its JSON key, so lists already stored under the old name read
     * back with that field null.
     */
    private String accountNumber;
    private String accountDescription;
    private String accountName;
    private String accountType;
    private String accountTypeCode;
    private String accountStatus;
    /**
     * approvedBalance and approvedBalanceText have setters but no getters here. They still appear
     * in toString's JSON because Gson reads fields directly.
     */
    private String approvedAmount;
    private String approvedBalance;
    private String approvedBalanceText;
    private String currentBalance;
    /**
     * Like the approved balance fields, both status fields are set-only here but written into the
     * JSON.
     */
    private String currentBalanceStatus;
    private String availableBalance;
    private String availableBalanceStatus;
    private String balance;
    /**
     * balanceType has no setter here; it gets a value when Gson builds the item from JSON, and
     * otherwise stays null.
     */
    private String balanceType;
    private String totalAmount;
    private String branchCode;
    private String branchName;
    private String productCode;
    /**
     * customerId also has no setter here and is filled through Gson.
     */
    private String customerId;
    private String maturityDate;
    private String maturityAmount;
    private String name;
    private String beneficiaryName;
    private String ifscCode;
    private String mmidCode;
    private String mobileNumber;
    private String transferLimit;

    /**
     * Generic display fields for rows that are not bound to account data; they have no fixed
     * meaning in this class.
     */
    private String subtitle;
    private String value;
    private String detail;
    private String maskedText;

    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }

    public String getMaskedText() { return maskedText; }
    public void setMaskedText(String maskedText) { this.maskedText = maskedText; }

    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }

    public String getAccountDescription() { return accountDescription; }
    public void setAccountDescription(String accountDescription) { this.accountDescription = accountDescription; }

    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }

    public String getAccountType() { return accountType; }
    public void setAccountType(String accountType) { this.accountType = accountType; }

    public String getAccountTypeCode() { return accountTypeCode; }
    public void setAccountTypeCode(String accountTypeCode) { this.accountTypeCode = accountTypeCode; }

    public String getAccountStatus() { return accountStatus; }
    public void setAccountStatus(String accountStatus) { this.accountStatus = accountStatus; }

    public String getApprovedAmount() { return approvedAmount; }
    public void setApprovedAmount(String approvedAmount) { this.approvedAmount = approvedAmount; }

    public void setApprovedBalance(String approvedBalance) { this.approvedBalance = approvedBalance; }

    public void setApprovedBalanceText(String approvedBalanceText) { this.approvedBalanceText = approvedBalanceText; }

    public String getCurrentBalance() { return currentBalance; }
    public void setCurrentBalance(String currentBalance) { this.currentBalance = currentBalance; }

    public void setCurrentBalanceStatus(String currentBalanceStatus) { this.currentBalanceStatus = currentBalanceStatus; }

    public String getAvailableBalance() { return availableBalance; }
    /**
     * Also overwrites balance, so call order matters. For example, setBalance("100") then
     * setAvailableBalance("80") leaves getBalance returning "80". Calling setBalance afterwards
     * replaces it again.
     */
    public void setAvailableBalance(String availableBalance) { this.availableBalance = availableBalance; this.balance = availableBalance; }

    public void setAvailableBalanceStatus(String availableBalanceStatus) { this.availableBalanceStatus = availableBalanceStatus; }

    public String getBalance() { return balance; }
    /**
     * Changes only balance, leaving availableBalance as it was.
     */
    public void setBalance(String balance) { this.balance = balance; }

    /** "D" marks a debit balance. */
    public String getBalanceType() { return balanceType; }

    public String getTotalAmount() { return totalAmount; }
    public void setTotalAmount(String totalAmount) { this.totalAmount = totalAmount; }

    public String getBranchCode() { return branchCode; }
    public void setBranchCode(String branchCode) { this.branchCode = branchCode; }

    public String getBranchName() { return branchName; }
    public void setBranchName(String branchName) { this.branchName = branchName; }

    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }

    public String getCustomerId() { return customerId; }

    public String getMaturityDate() { return maturityDate; }
    public void setMaturityDate(String maturityDate) { this.maturityDate = maturityDate; }

    public String getMaturityAmount() { return maturityAmount; }
    public void setMaturityAmount(String maturityAmount) { this.maturityAmount = maturityAmount; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getBeneficiaryName() { return beneficiaryName; }
    public void setBeneficiaryName(String beneficiaryName) { this.beneficiaryName = beneficiaryName; }

    public String getIfscCode() { return ifscCode; }
    public void setIfscCode(String ifscCode) { this.ifscCode = ifscCode; }

    public String getMmidCode() { return mmidCode; }
    public void setMmidCode(String mmidCode) { this.mmidCode = mmidCode; }

    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }

    public String getTransferLimit() { return transferLimit; }
    public void setTransferLimit(String transferLimit) { this.transferLimit = transferLimit; }

    /** The row's Gson JSON: the dashboard stores its account lists with String.valueOf (QrCodeFragment reads them with Gson). */
    @Override
    public String toString() { return new com.google.gson.Gson().toJson(this); }

    @Override
    public int compareTo(AccountItem other) {
        // A null account number compares as the empty string, so it sorts before any number.
        String a = accountNumber == null ? "" : accountNumber;
        String b = other.accountNumber == null ? "" : other.accountNumber;
        // The comparison is by characters, not by numeric value: "10" sorts before "9" because '1'
        // is less than '9'.
        return a.compareTo(b);
    }
}

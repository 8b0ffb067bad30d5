/*
 * A plain holder for one deposit entry. Each field is filled through its setter, and only the
 * account number, type, amount, open date, status and raw JSON can be read back. The first five of
 * these feed DepositHistoryAdapter's row text.
 */
package unnamed;

/**
 * One opened deposit of getDepositAccountHistory_MOB (openAccountHistoryDetailsList[]), with the
 * whole entry kept as JSON for the receipt request.
 */
public class DepositAccount {
    /**
     * Every field is a String kept as given, with no parsing or checking, and stays null if its
     * setter is never called.
     */
    private String userCif;
    private String maturityDate;
    private String depositAmount;
    private String maturityAmount;
    private String openDate;
    private String fromAccount;
    private String openAccount;
    private String status;
    private String accountType;
    private String tenure;
    private String branchCode;
    private String rateOfInterest;
    private String termDeposit;
    private String payoutOption;
    /**
     * The full entry text is held apart from the parsed fields, and nothing here keeps the two
     * consistent.
     */
    private String rawJson;

    public void setUserCif(String userCif) { this.userCif = userCif; }
    public void setMaturityDate(String maturityDate) { this.maturityDate = maturityDate; }
    public void setDepositAmount(String depositAmount) { this.depositAmount = depositAmount; }
    public void setMaturityAmount(String maturityAmount) { this.maturityAmount = maturityAmount; }
    public void setOpenDate(String openDate) { this.openDate = openDate; }
    public void setFromAccount(String fromAccount) { this.fromAccount = fromAccount; }
    public void setOpenAccount(String openAccount) { this.openAccount = openAccount; }
    public void setStatus(String status) { this.status = status; }
    public void setAccountType(String accountType) { this.accountType = accountType; }
    public void setTenure(String tenure) { this.tenure = tenure; }
    public void setBranchCode(String branchCode) { this.branchCode = branchCode; }
    public void setRateOfInterest(String rateOfInterest) { this.rateOfInterest = rateOfInterest; }
    public void setTermDeposit(String termDeposit) { this.termDeposit = termDeposit; }
    public void setPayoutOption(String payoutOption) { this.payoutOption = payoutOption; }
    public void setRawJson(String rawJson) { this.rawJson = rawJson; }

    /**
     * Only these six values have getters; the other fields can be written but not read from
     * outside this class.
     */
    public String getOpenAccount() { return openAccount; }
    public String getAccountType() { return accountType; }
    public String getDepositAmount() { return depositAmount; }
    public String getOpenDate() { return openDate; }
    public String getStatus() { return status; }
    public String getRawJson() { return rawJson; }
}

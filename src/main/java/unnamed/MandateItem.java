/*
 * Holds one mandate as strings set field by field through the setters, and gives some of them out
 * under other names: getName gives the remitter's name, getMandateId and getUmrn both give the
 * UMRN, and getAccountNumber gives the beneficiary account.
 */
package unnamed;

/**
 * One e-mandate of getEmandateCancelList_MOB (mandateCancelationList[]): the credit (beneficiary)
 * account, remitter name / account / IFSC, UMRN, amount, frequency, start date, remarks, status.
 */
public class MandateItem {
    /**
     * Kept as text with no parsing or checks, so values such as amount and startDate keep whatever
     * format they were set in.
     */
    private String beneficiaryAccount;
    private String amount;
    private String cifNumber;
    private String customerId;
    private String frequency;
    private String startDate;
    private String remarks;
    private String remitterAccount;
    private String remitterIfsc;
    private String umrn;
    private String remitterName;
    private String status;

    public void setBeneficiaryAccount(String beneficiaryAccount) { this.beneficiaryAccount = beneficiaryAccount; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setCifNumber(String cifNumber) { this.cifNumber = cifNumber; }
    public void setCustomerId(String customerId) { this.customerId = customerId; }
    public void setFrequency(String frequency) { this.frequency = frequency; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public void setRemarks(String remarks) { this.remarks = remarks; }
    public void setRemitterAccount(String remitterAccount) { this.remitterAccount = remitterAccount; }
    public void setRemitterIfsc(String remitterIfsc) { this.remitterIfsc = remitterIfsc; }
    public void setUmrn(String umrn) { this.umrn = umrn; }
    public void setRemitterName(String remitterName) { this.remitterName = remitterName; }
    public void setStatus(String status) { this.status = status; }

    /** The remitter's name. */
    public String getName() { return remitterName; }
    /** The mandate's reference: its UMRN. */
    public String getMandateId() { return umrn; }
    /** The credit account the mandate pays into. */
    public String getAccountNumber() { return beneficiaryAccount; }
    /**
     * The IFSC given is the remitter's, while getAccountNumber gives the beneficiary account.
     */
    public String getIfsc() { return remitterIfsc; }
    /**
     * Same value as getMandateId.
     */
    public String getUmrn() { return umrn; }
    public String getStartDate() { return startDate; }
    public String getAmount() { return amount; }
    public String getStatus() { return status; }
    public String getRemarks() { return remarks; }
}

package unnamed;

import java.util.Comparator;

/**
 * One beneficiary row of a beneficiary list reply (account or VPA or mobile + MMID, name, IFSC,
 * branch, limit, status, created-on), or one name of the IFSC search lists (bank, state, district,
 * city, branch), which use only the name.
 */
public class Beneficiary {
    private String accountNumber;
    private String name;
    private String vpa;
    private String mmidCode;
    private String mobileNumber;
    private String ifscCode;
    private String branchName;
    private String transferLimit;
    private String status;
    private String remarks;
    private String createdOn;
    private String separator;

    /** Names in alphabetical order, ignoring case. */
    public static final Comparator<Beneficiary> BANK_COMPARATOR = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
    public static final Comparator<Beneficiary> STATE_COMPARATOR = BANK_COMPARATOR;
    public static final Comparator<Beneficiary> DISTRICT_COMPARATOR = BANK_COMPARATOR;
    public static final Comparator<Beneficiary> CITY_COMPARATOR = BANK_COMPARATOR;
    public static final Comparator<Beneficiary> BRANCH_COMPARATOR = BANK_COMPARATOR;
    /** Beneficiaries by created-on text, latest first. */
    public static final Comparator<Beneficiary> DATE_ORDER = (a, b) -> String.valueOf(b.createdOn).compareTo(String.valueOf(a.createdOn));

    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getVpa() { return vpa; }
    public void setVpa(String vpa) { this.vpa = vpa; }

    public String getMmidCode() { return mmidCode; }
    public void setMmidCode(String mmidCode) { this.mmidCode = mmidCode; }

    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }

    public String getIfscCode() { return ifscCode; }
    public void setIfscCode(String ifscCode) { this.ifscCode = ifscCode; }

    public String getBranchName() { return branchName; }
    public void setBranchName(String branchName) { this.branchName = branchName; }

    public String getTransferLimit() { return transferLimit; }
    public void setTransferLimit(String transferLimit) { this.transferLimit = transferLimit; }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }

    public String getRemarks() { return remarks; }
    public void setRemarks(String remarks) { this.remarks = remarks; }

    public String getCreatedOn() { return createdOn; }
    public void setCreatedOn(String createdOn) { this.createdOn = createdOn; }

    /** Text shown between account number and name. */
    public String getSeparator() { return separator; }
    public void setSeparator(String separator) { this.separator = separator; }
}

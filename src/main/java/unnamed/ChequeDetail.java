/*
 * One cheque's fields, all kept as strings and filled through the setters. Only chequeNumber,
 * amount, date and status have getters, and these are what ChequeDetailAdapter shows.
 */
package unnamed;

/** One cheque of the issued-cheque status reply (chequeDetailsDTO[]). */
public class ChequeDetail {
    /**
     * Every field starts null and stays null unless its setter is called.
     */
    private String chequeNumber;
    private String amount;
    private String branch;
    private String date;
    private String errorMessage;
    private String instrTypes;
    private String status;
    private String stopDate;
    private String trnCode;
    private String type;

    /**
     * Amounts and dates stay in whatever string form they were set with; nothing is parsed or
     * checked here.
     */
    public void setChequeNumber(String chequeNumber) { this.chequeNumber = chequeNumber; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setBranch(String branch) { this.branch = branch; }
    public void setDate(String date) { this.date = date; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public void setInstrTypes(String instrTypes) { this.instrTypes = instrTypes; }
    public void setStatus(String status) { this.status = status; }
    public void setStopDate(String stopDate) { this.stopDate = stopDate; }
    public void setTrnCode(String trnCode) { this.trnCode = trnCode; }
    public void setType(String type) { this.type = type; }

    public String getChequeNumber() { return chequeNumber; }
    public String getAmount() { return amount; }
    public String getDate() { return date; }
    public String getStatus() { return status; }
}

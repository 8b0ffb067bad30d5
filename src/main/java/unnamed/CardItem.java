package unnamed;

/**
 * One debit card of the card-details reply (allCardNumber[]: cardNumber, cardId, cardStatus,
 * panNumber) with the account type of the account it belongs to. The card spinners
 * (BankListAdapter2) show the card number as the row label.
 */
public class CardItem {
    private String cardNumber;
    private String cardId;
    private String cardStatus;
    private String panNumber;
    private String accountType;

    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }

    public String getCardId() { return cardId; }
    public void setCardId(String cardId) { this.cardId = cardId; }

    public String getCardStatus() { return cardStatus; }
    public void setCardStatus(String cardStatus) { this.cardStatus = cardStatus; }

    public String getPanNumber() { return panNumber; }
    public void setPanNumber(String panNumber) { this.panNumber = panNumber; }

    public String getAccountType() { return accountType; }
    public void setAccountType(String accountType) { this.accountType = accountType; }

    /** Row label of the "otherbank" card spinner: the card number. */
    public String getOtherBankName() { return cardNumber; }

    /** Row label of the other card spinners: the card number. */
    public String getBankName() { return cardNumber; }
}

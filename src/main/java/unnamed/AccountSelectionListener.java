package unnamed;

/**
 * Receives the row picked in an account list dialog: a debit account from the plain list, or a
 * beneficiary / payee account from the searchable list.
 */
public interface AccountSelectionListener {
    void onAccountSelected(RequestParams requestParams);
    void onBeneficiarySelected(RequestParams requestParams);
}

package unnamed;

/**
 * Selection callback of the account pickers: the deposit screens hand it to
 * DialogHelper.showLayoutListDialog (an account row as RequestParams), the deposit history list
 * to DepositHistoryAdapter (a DepositAccount). Each screen overrides the one it receives.
 */
public interface AccountSelectListener extends AccountSelectionListener {
    @Override
    default void onAccountSelected(RequestParams requestParams) { }

    @Override
    default void onBeneficiarySelected(RequestParams requestParams) { }

    default void onAccountSelected(DepositAccount depositAccount) { }
}

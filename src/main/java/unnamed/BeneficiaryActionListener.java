package unnamed;

/**
 * Actions on a beneficiary row, each given the row as RequestParams.
 */
public interface BeneficiaryActionListener {
    void onEdit(RequestParams requestParams);
    void onDelete(RequestParams requestParams);
    void onApprove(RequestParams requestParams);
}

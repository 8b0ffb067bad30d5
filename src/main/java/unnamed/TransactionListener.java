package unnamed;

import com.rensanor.ostabase.processosta.recharge.model.Transactions;

/**
 * Told which earlier recharge or bill payment the user tapped, to repeat it.
 */
public interface TransactionListener {
    void onTransactionClick(Transactions transactions);
}

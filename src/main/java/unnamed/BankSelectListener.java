package unnamed;

import com.rensanor.ostabase.base.model.INBanks;

/**
 * Told which bank was tapped in the net banking list.
 */
public interface BankSelectListener {
    void onBankSelected(INBanks inBanks);
}

/*
 * Shows a list of banks as checkbox rows in a RecyclerView and keeps at most one of them checked.
 * selectBank changes the banks' checked flags in place and asks for the affected rows to be
 * redrawn. onBindViewHolder then copies each flag into its row's checkbox. The selected bank's
 * partner reference id is read back through getSelectedPartnerReferenceId.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.base.model.Bank;

import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.BankViewHolder> {

    /**
     * Stays null until selectBank is first called, so getSelectedPartnerReferenceId returns an
     * empty string before any selection.
     */
    private Bank selectedBank;
    /**
     * Kept as the caller's list, and selectBank changes the checked flags of these Bank objects
     * directly.
     */
    private final List<Bank> banks;

    public BankAdapter(List<Bank> banks) {
        this.banks = banks;
    }

    public Bank getBank(int position) {
        return banks.get(position);
    }

    public String getSelectedPartnerReferenceId() {
        return selectedBank != null ? selectedBank.getPartnerReferenceId() : "";
    }

    @Override
    public void onBindViewHolder(BankAdapter.BankViewHolder holder, int position) {
        Bank bank = banks.get(position);
        holder.binding.titleText.setText(bank.getName());
        // The checkbox only mirrors the model flag, so a selection shows up once notifyItemChanged
        // makes this run again.
        holder.binding.checkBox.setChecked(bank.isChecked());
    }

    @Override
    public BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCheckBinding binding = ItemCheckBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BankViewHolder(binding);
    }

    protected static class BankViewHolder extends RecyclerView.ViewHolder {
        private final ItemCheckBinding binding;

        public BankViewHolder(ItemCheckBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Listeners are cleared on the row, checkbox and title, so the shown check state comes
            // from binding.
            this.binding.rootLayout.setOnLongClickListener(null);
            this.binding.checkBox.setOnLongClickListener(null);
            this.binding.checkBox.setOnClickListener(null);
            this.binding.titleText.setOnLongClickListener(null);
        }
    }

    /**
     * Example: if bank 1 is checked and position 3 is chosen, bank 1 is unchecked and rebound,
     * then bank 3 is checked and rebound. An invalid position throws from List.get after every
     * other bank has already been unchecked.
     */
    public void selectBank(int position) {
        for (int i = 0; i < banks.size(); i++) {
            Bank bank = banks.get(i);
            if (bank.isChecked()) {
                bank.setChecked(false);
                notifyItemChanged(i);
            }
        }
        Bank b = banks.get(position);
        b.setChecked(true);
        selectedBank = b;
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return banks.size();
    }
}

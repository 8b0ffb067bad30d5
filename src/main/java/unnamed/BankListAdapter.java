/*
 * Holds two lists: banks, the full set from setBanks, and shownBanks, which the rows show. The
 * Filter from getFilter scans banks for the query in performFiltering, then swaps shownBanks in
 * publishResults and redraws the list. Rows read only shownBanks, so row positions always refer to
 * the filtered list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.INBanks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The net banking banks, one name per row, narrowed by the search text (a bank is kept when its
 * name contains the text, case ignored); a tap tells the listener the bank.
 */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> implements Filterable {

    private final BankSelectListener listener;
    /**
     * The list given to setBanks, kept as passed and never changed here; each filtering starts
     * from it.
     */
    private List<INBanks> banks = new ArrayList<>();
    private List<INBanks> shownBanks = new ArrayList<>();

    public BankListAdapter(BankSelectListener listener) {
        this.listener = listener;
    }

    public void setBanks(List<INBanks> banks) {
        this.banks = banks != null ? banks : new ArrayList<>();
        // A fresh copy of all banks, so new data also drops any earlier filter until the search
        // text is filtered again.
        this.shownBanks = new ArrayList<>(this.banks);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BankListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.bank_list_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        INBanks bank = shownBanks.get(position);
        holder.binding.bankNameText.setText(bank.getName());
        // The lambda captures the bank of this bind, so a recycled row reports the bank it shows
        // now.
        holder.binding.getRoot().setOnClickListener(v -> listener.onBankSelected(bank));
    }

    @Override
    public int getItemCount() {
        return shownBanks.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Lower-cased with Locale.ROOT and trimmed: " HDFC " becomes "hdfc", which matches
                // "HDFC Bank". An empty or null query keeps every bank.
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT).trim();
                List<INBanks> found = new ArrayList<>();
                for (INBanks bank : banks) {
                    // A bank with no name is kept only when the query is empty.
                    if (query.isEmpty() || (bank.getName() != null && bank.getName().toLowerCase(Locale.ROOT).contains(query))) {
                        found.add(bank);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The Filter calls this on the main thread after filtering in the background, so
                // the row list is swapped only where RecyclerView reads it.
                shownBanks = (List<INBanks>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final BankListItemBinding binding;

        ViewHolder(BankListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

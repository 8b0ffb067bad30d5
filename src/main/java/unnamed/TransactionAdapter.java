/*
 * Binds each TransactionItem to a row of four texts. The list passed in is kept by reference, not
 * copied, so later changes to it show after a notify call. onBindViewHolder chooses between credit
 * and debit for each row through isNonZero.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows statement entries: date, narration, the credit ("Cr") or debit ("Dr") amount and the
 * balance after the entry.
 */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder> {
    private final List<TransactionItem> items;
    private final Context context;

    /**
     * Looks up the four text views once per row, so binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView dateView;
        final TextView narrationView;
        final TextView amountView;
        final TextView balanceView;
        private ViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.txn_date);
            narrationView = itemView.findViewById(R.id.txn_narration);
            amountView = itemView.findViewById(R.id.txn_amount);
            balanceView = itemView.findViewById(R.id.txn_balance);
        }
    }

    public TransactionAdapter(List<TransactionItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params, but attachToRoot is false because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_transaction, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TransactionItem item = items.get(position);
        holder.dateView.setText(item.getValueDate());
        holder.narrationView.setText(item.getNarration());
        String credit = item.getCreditAmount();
        // The credit wins only when it is present and non-zero: "1,250.00" shows "1,250.00 Cr",
        // while "0.00", empty or null falls through to the debit text with " Dr".
        if (credit != null && !credit.isEmpty() && isNonZero(credit)) {
            holder.amountView.setText(credit + " Cr");
        } else {
            holder.amountView.setText(item.getDebitAmount() + " Dr");
        }
        holder.balanceView.setText(item.getBalance());
    }

    private static boolean isNonZero(String amount) {
        try {
            // Commas are removed first, so "1,250.00" parses as 1250.0; text that does not parse
            // counts as non-zero and is therefore shown as a credit.
            return Double.parseDouble(amount.replace(",", "")) != 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Rows are plain TextViews built in code, padded and full width, with no layout file.
 * onBindViewHolder fills the text, marks the fixed selection row and sets a fresh click handler.
 * That handler copies the tapped AccountItem into one RequestParams under many names, so different
 * screens can read the same listener result. The row position is also written as text into several
 * fields.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A dialog's list of accounts (number, description); a tap hands the account (number, description,
 * available balance, product code, type, also as title, subtitle, value, detail) and its position to the
 * listener. selection is the position shown as chosen.
 */
public class BillListAdapter extends RecyclerView.Adapter<BillListAdapter.ViewHolder> {

    private final ArrayList<AccountItem> items;
    private final AccountSelectionListener listener;
    /**
     * Set once at construction; marking another row needs a new adapter.
     */
    private final int selection;

    public BillListAdapter(ArrayList<AccountItem> items, AccountSelectionListener listener, int selection) {
        this.items = items;
        this.listener = listener;
        this.selection = selection;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView view) {
            super(view);
            text = view;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 14 dp turned into pixels: at density 2.0 this is 28 px on each side.
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccountItem item = items.get(position);
        // The description goes on a second line only when present; a null account number shows as
        // empty text, so a row with neither is blank.
        String subtitle = item.getAccountDescription() == null ? "" : "\n" + item.getAccountDescription();
        holder.text.setText((item.getAccountNumber() == null ? "" : item.getAccountNumber()) + subtitle);
        // Set on every bind, so a recycled view that was the selected row is cleared when it shows
        // another one.
        holder.text.setSelected(position == selection);
        // Set on each bind, replacing this view's previous handler; the position is looked up
        // again at tap time.
        holder.text.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            RequestParams params = new RequestParams();
            AccountItem chosen = items.get(at);
            params.setTitle(chosen.getAccountNumber());
            params.setSubtitle(chosen.getAccountDescription());
            params.setValue(chosen.getAvailableBalance());
            params.setDetail(chosen.getProductCode());
            // Positions travel as text: the fourth row gives "3" here and in the index fields
            // below.
            params.setPosition(String.valueOf(at));
            // the debit-account screens read the account's own fields
            params.setAccountNumber(chosen.getAccountNumber());
            params.setAccountDescription(chosen.getAccountDescription());
            params.setAvailableBalance(chosen.getAvailableBalance());
            params.setAccountBalance(chosen.getAvailableBalance());
            params.setAmountText(chosen.getAvailableBalance());
            params.setIndex(String.valueOf(at));
            params.setProductCode(chosen.getProductCode());
            params.setAccountType(chosen.getAccountTypeCode());
            // the deposit screens read the row under their own names
            params.setSelectedPosition(String.valueOf(at));
            params.setSelectedIndex(String.valueOf(at));
            params.setBalance(chosen.getAvailableBalance());
            params.setAccountStatus(chosen.getAccountStatus());
            params.setAccountTitle(chosen.getAccountNumber());
            params.setBalanceAmount(chosen.getTotalAmount());
            params.setDepositTitle(chosen.getAccountNumber());
            params.setDepositIndex(String.valueOf(at));
            params.setDepositAccountNumber(chosen.getAccountNumber());
            // Unlike the balance fields above, amount takes getBalance and balanceAmount takes
            // getTotalAmount, not the available balance.
            params.setAmount(chosen.getBalance());
            params.setMaturityDate(chosen.getMaturityDate());
            params.setInterestRate(chosen.getInterestRate());
            listener.onAccountSelected(params);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Binds each AccountItem to a row showing its account name, number and available balance, and
 * tints both action buttons with the color string. A click on either button converts its row into
 * RequestParams and passes it to the same RequestCallback.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows the customer's accounts: description, number and available balance. "Details" reports
 * the row through onAccept, "Mini statement" through onReject.
 */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
    private final ArrayList<AccountItem> items;
    private final RequestCallback listener;
    /**
     * Parsed with Color.parseColor on every bind, so it must be a color string such as "#1565C0";
     * any other text throws IllegalArgumentException.
     */
    private final String color;
    private final String bankCode;
    private final Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView numberView;
        final TextView balanceView;
        final TextView detailsButton;
        final TextView statementButton;
        private ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.account_row_name);
            numberView = itemView.findViewById(R.id.account_row_number);
            balanceView = itemView.findViewById(R.id.account_row_balance);
            detailsButton = itemView.findViewById(R.id.account_row_details);
            statementButton = itemView.findViewById(R.id.account_row_statement);
        }
    }

    public AccountAdapter(ArrayList<AccountItem> items, RequestCallback listener, String color, String bankCode, Context context) {
        this.items = items;
        this.listener = listener;
        this.color = color;
        this.bankCode = bankCode;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_account, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Listeners are attached once per holder and read the position at click time, so a
        // recycled row reports the item it currently shows.
        holder.detailsButton.setOnClickListener(v -> {
            // NO_POSITION means the row is being removed or the data changed before a layout pass.
            // The click is dropped rather than indexing the list with -1.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onAccept(toParams(items.get(holder.getAdapterPosition())));
        });
        holder.statementButton.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onReject(toParams(items.get(holder.getAdapterPosition())));
        });
        return holder;
    }

    /**
     * Copies only what the request needs: account number, maturity date and amount, product code,
     * account status as product status, and branch code.
     */
    private static RequestParams toParams(AccountItem item) {
        RequestParams params = new RequestParams();
        params.setAccountNumber(item.getAccountNumber());
        params.setMatDate(item.getMaturityDate());
        params.setMatAmount(item.getMaturityAmount());
        params.setProductCode(item.getProductCode());
        params.setProductStatus(item.getAccountStatus());
        params.setBranchCode(item.getBranchCode());
        return params;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccountItem item = items.get(position);
        holder.nameView.setText(item.getAccountName());
        holder.numberView.setText(item.getAccountNumber());
        // The balance string is trimmed before it fills the amount format resource.
        holder.balanceView.setText(context.getString(R.string.amount, String.valueOf(item.getAvailableBalance()).trim()));
        holder.detailsButton.setTextColor(Color.parseColor(color));
        holder.statementButton.setTextColor(Color.parseColor(color));
    }

    @Override
    public int getItemCount() {
        // The list is stored as given, not copied, so the count follows the caller's list; the
        // caller must notify the adapter after changing it.
        return items.size();
    }
}

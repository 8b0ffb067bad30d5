/*
 * Binds a list of AccountItem rows into a RecyclerView and shows one radio icon per row, marked
 * when the row's position equals the selectedIndex fixed at construction. onCreateViewHolder
 * inflates each row and wires its radio icon's click handler. That handler reads the clicked item,
 * packs its fields into RequestParams and hands them to the AccountSelectionListener.
 * onBindViewHolder fills the texts and decides which views show, based on the item's account
 * number and the accountType string. setAccounts swaps the backing list and redraws all rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountAdapter.BankAccountViewHolder> {

    /**
     * Replaced wholesale by setAccounts; getItemCount, binding and the click handler each read
     * whichever list is current at the time they run.
     */
    private ArrayList<AccountItem> accounts;
    private final Context context;
    private final AccountSelectionListener listener;
    /**
     * Compared case-insensitively with "vpa" and "accountnumber" during binding, so it must not be
     * null. It is fixed per adapter, so every row takes the same branches.
     */
    private final String accountType;
    /**
     * Final, so the marked radio icon stays at this position for the adapter's life; every rebind
     * redraws each icon from this value.
     */
    private final int selectedIndex;


    public BankAccountAdapter(Context context, ArrayList<AccountItem> accounts, AccountSelectionListener listener,String accountType, int selectedIndex) {
        this.accounts = accounts;
        this.context = context;
        this.listener = listener;
        this.accountType = accountType;
        this.selectedIndex = selectedIndex;
    }

    /**
     * notifyDataSetChanged makes the RecyclerView query getItemCount again and rebind every
     * visible row against the new list.
     */
    public void setAccounts(ArrayList<AccountItem> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BankAccountViewHolder holder, int position) {
        AccountItem accountItem = accounts.get(position);

        holder.titleText.setText(accountItem.getAccountNumber());
        holder.subtitleText.setText(accountItem.getName());
        holder.valueText.setText(accountItem.getTransferLimit());

        // Example: with selectedIndex 2, row 2 gets the first drawable and rows 0, 1 and 3 get the
        // second.
        if(selectedIndex == position){
            holder.radioIcon.setImageResource(2131230895);
        }else {
            holder.radioIcon.setImageResource(2131231419);
        }

        // Holders are recycled, so both views are reset before the checks below may hide one;
        // without this, a holder reused from a hidden placeholder row would stay hidden for a
        // normal row.
        holder.rootLayout.setVisibility(View.VISIBLE);
        holder.addAccountText.setVisibility(View.GONE);

        // A row whose account number is the placeholder text is still bound but takes no visible
        // space.
        if(accountItem.getAccountNumber().equalsIgnoreCase("Select Account Number")){
            holder.rootLayout.setVisibility(View.GONE);
        }

        // When the account number equals this string resource, the row shows only the add-account
        // text in place of the account details.
        if(accountItem.getAccountNumber().equalsIgnoreCase(context.getString(2131953014))){
            holder.addAccountText.setVisibility(View.VISIBLE);
            holder.rootLayout.setVisibility(View.GONE);
        }

        if(accountType.equalsIgnoreCase("vpa")){
            holder.vpaLabel.setText(context.getString(2131954004));
        }


        // Account-number mode hides the subtitle, limit, detail and extra views and shows the
        // type, name, masked and label views instead.
        if(accountType.equalsIgnoreCase("accountnumber")){

            holder.subtitleText.setVisibility(View.GONE);
            holder.valueText.setVisibility(View.GONE);
            holder.detailText.setVisibility(View.GONE);
            holder.extraText.setVisibility(View.GONE);

            holder.typeText.setVisibility(View.VISIBLE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.maskedText.setVisibility(View.VISIBLE);
            holder.labelText.setVisibility(View.VISIBLE);
            holder.nameText.setText(accountItem.getName());
            // If the account name is blank after trimming, a string resource is shown instead of
            // an empty value.
            if(accountItem.getAccountName().trim() != null && !accountItem.getAccountName().trim().isEmpty() && !accountItem.getAccountName().trim().equalsIgnoreCase("")){

                holder.maskedText.setText(accountItem.getAccountName().trim());

            }else {

                holder.maskedText.setText(context.getString(2131953810));

            }


        }


    }

    @Override
    public BankAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(2131558865, parent, false);

        BankAccountViewHolder accountViewHolder = new BankAccountViewHolder(itemView);

        // The click listener is set once per holder, not once per bind, so it must look up the
        // row's position at click time.
        ImageView radioIcon = itemView.findViewById(2131362616);

        radioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is marked before the position check, so it changes even if the click is
                // then dropped.
                radioIcon.setImageResource(2131230895);

                // The position is read at click time because the holder may have been rebound to
                // another row since creation. NO_POSITION means no current item can be resolved,
                // so nothing is reported.
                int position = accountViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                RequestParams requestParams = new RequestParams();
                requestParams.setTitle(accounts.get(position).getAccountNumber());
                requestParams.setSubtitle(accounts.get(position).getName());
                requestParams.setValue(accounts.get(position).getTransferLimit());
                requestParams.setDetail(accounts.get(position).getIfscCode());
                // The position is sent as a decimal string; for example, row 3 becomes "3".
                requestParams.setPosition(String.valueOf(position));

                listener.onBeneficiarySelected(requestParams);
                // Redrawing rebinds every row, and binding sets each radio icon from
                // selectedIndex, which this click does not change.
                notifyDataSetChanged();
            }
        });

        return accountViewHolder;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Looks up each child view once, when the holder is created, so binding does not search the
     * layout on every scroll.
     */
    public static class BankAccountViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView subtitleText;
        final TextView valueText;
        final TextView extraText;
        final TextView detailText;
        final TextView maskedText;
        final TextView labelText;
        final TextView addAccountText;
        final TextView vpaLabel;
        final TextView nameText;
        final TextView typeText;
        final ImageView radioIcon;
        final RelativeLayout rootLayout;

        private BankAccountViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(2131363294);
            radioIcon = itemView.findViewById(2131362616);
            titleText = itemView.findViewById(2131363890);
            subtitleText = itemView.findViewById(2131363894);
            detailText = itemView.findViewById(2131363893);
            addAccountText = itemView.findViewById(2131363015);
            valueText = itemView.findViewById(2131364170);
            extraText = itemView.findViewById(2131364169);
            maskedText = itemView.findViewById(2131363940);
            labelText = itemView.findViewById(2131363939);
            vpaLabel = itemView.findViewById(2131363889);
            nameText = itemView.findViewById(2131363905);
            typeText = itemView.findViewById(2131363904);
        }
    }
}

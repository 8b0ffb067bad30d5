/*
 * Lists bill history rows from bill_history and, when a row is tapped, passes a BillerDetails
 * carrying only that item's JSON row to the listener's onCancelled. Binding copies six text values
 * from the item and shows the remark and its label only for non-empty branch text. The whole row
 * view is the click target, and its position is resolved when tapped.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.altetix.cedge.cedge.R;

import unnamed.BillPaymentListener;

public class BillHistoryAdapter extends RecyclerView.Adapter<BillHistoryAdapter.BillHistoryHolder> {

    private final BillPaymentListener selectionListener;
    /**
     * The caller's list, kept by reference; getItemCount and the click handler read it directly.
     */
    private final ArrayList<BillerDetails> bills;

    public BillHistoryAdapter(ArrayList<BillerDetails> billsHistoryStatusList, BillPaymentListener listener) {
        this.bills = billsHistoryStatusList;
        this.selectionListener = listener;
    }

    @Override
    public void onBindViewHolder(BillHistoryHolder holder, int position) {
        BillerDetails data = bills.get(position);
        holder.titleText.setText(data.getBillerTitle());
        holder.typeText.setText(data.getPaymentId());
        // statusText receives the due date and codeText the biller flag. The view names and getter
        // names differ, so follow the getters when changing what a row shows.
        holder.statusText.setText(data.getDueDate());
        holder.dueText.setText(data.getBillerNote());
        holder.remarkText.setText(data.getBillerBranch());
        holder.codeText.setText(data.getBillerFlag());

        // The remark and its label are shown only when the branch text is non-empty. Otherwise
        // they are hidden.
        if (!data.getBillerBranch().equalsIgnoreCase("") && !data.getBillerBranch().isEmpty()) {
            // getBillerBranch must not be null here, because equalsIgnoreCase is called on it.
            // Both branches set visibility so a recycled row that hid the remark for an empty item
            // shows it again for one with text.
            holder.remarkText.setVisibility(View.VISIBLE);
            holder.remarkLabel.setVisibility(View.VISIBLE);
        } else {
            holder.remarkText.setVisibility(View.GONE);
            holder.remarkLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public BillHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bill_history, parent, false);

        BillHistoryHolder holder = new BillHistoryHolder(view);

        RelativeLayout mainLayout = view.findViewById(R.id.registerRelLayout);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION arrives while the item is being removed or the data is being laid
                // out again; the tap is ignored then.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                BillerDetails data = new BillerDetails();

                // Only the JSON row is copied, and every other field of the sent object stays
                // unset, so the listener has to work from the JSON alone.
                data.setJsonRow(bills.get(pos).getJsonRow());

                selectionListener.onCancelled(data);

            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    public static class BillHistoryHolder extends RecyclerView.ViewHolder {

        final TextView titleText,typeText,statusText,dueText,remarkText,codeText,remarkLabel;
        private BillHistoryHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.historyBillerNameText);
            typeText = itemView.findViewById(R.id.paymentTypeText);
            statusText = itemView.findViewById(R.id.statusText);
            dueText = itemView.findViewById(R.id.historyDateText);
            remarkText = itemView.findViewById(R.id.remarkText);
            codeText = itemView.findViewById(R.id.txnIdText);
            remarkLabel = itemView.findViewById(R.id.remarkTextLabel);

        }
    }
}

/*
 * Shows one biller_payment row per BillerDetails with an amount, a source, a status code and a pay
 * button labelled with the formatted last-updated value. Tapping the pay button sends that item's
 * JSON row and an empty string to onAccountSelected. setBills can swap the list, and every bind
 * recolours the pay button from billerKey through a SecurityUtils instance made once in the
 * constructor.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import unnamed.AccountClickListener;

public class BillPaymentAdapter extends RecyclerView.Adapter<BillPaymentAdapter.BillPaymentHolder> {
    private final AccountClickListener actionListener;
    private ArrayList<BillerDetails> bills;
    private final Context context;
    /**
     * Passed unchanged to setButtonColor on every bind, so every row uses the same key.
     */
    private final String billerKey;
    private final SecurityUtils uiHelper;

    public BillPaymentAdapter(String billerKey,
                              Context context,
                              ArrayList<BillerDetails> bills,
                              AccountClickListener listener) {

        this.bills = bills;
        this.context = context;
        this.billerKey = billerKey;
        this.actionListener = listener;
        this.uiHelper = new SecurityUtils();
    }

    /**
     * Replaces the list reference without copying it and redraws all rows. Clicks read whichever
     * list is current at tap time.
     */
    public void setBills(ArrayList<BillerDetails> updatedList) {
        this.bills = updatedList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BillPaymentHolder holder, int position) {
        BillerDetails data = bills.get(position);

        // "NA", in any case, is shown as it is. Any other value becomes the format argument of
        // R.string.price; for example, "250" is inserted into that string. getBillerMinAmount must
        // not be null.
        if (data.getBillerMinAmount().equalsIgnoreCase("NA")) {
            holder.referenceText.setText(data.getBillerMinAmount());
        } else {
            holder.referenceText.setText(
                    context.getString(R.string.price, data.getBillerMinAmount()));
        }

        // trim() removes surrounding whitespace and needs a non-null source.
        holder.sourceText.setText(data.getBillerSource().trim());
        holder.dateText.setText(data.getBillerStatusCode());
        holder.payButton.setText(
                context.getString(R.string.price, data.getBillerLastUpdated()));
        uiHelper.setButtonColor(holder.payButton, billerKey);
    }

    @Override
    public BillPaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.biller_payment, parent, false);

        BillPaymentHolder holder = new BillPaymentHolder(view);
        // This is the same view the holder stores as payButton; the listener is attached once per
        // inflated view.
        Button button = view.findViewById(R.id.payBillButton);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The second argument is always empty from this adapter.
                actionListener.onAccountSelected(
                        bills.get(pos).getJsonRow(), "");
            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    public static class BillPaymentHolder extends RecyclerView.ViewHolder {

        final Button payButton;
        final TextView referenceText,sourceText,dateText;

        private BillPaymentHolder(View itemView) {
            super(itemView);

            payButton = itemView.findViewById(R.id.payBillButton);
            referenceText = itemView.findViewById(R.id.referenceText);
            TextView billerNameText = itemView.findViewById(R.id.billerNameText);
            sourceText = itemView.findViewById(R.id.sourceText);
            dateText = itemView.findViewById(R.id.dateText);
        }
    }
}

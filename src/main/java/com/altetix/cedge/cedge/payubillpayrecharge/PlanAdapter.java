/*
 * Shows BillerDetails records by bank code in payu_operator_list_layout rows, and the list can be
 * swapped through setItems. A tap copies the city, bank code and JSON row of the tapped record
 * into a new BillerDetails and passes it to the listener's onCancelled. Because setItems replaces
 * the list, a tap reads from whichever list is current when it happens, so positions stay in step
 * with what is shown.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;

import java.util.ArrayList;

import unnamed.BillPaymentListener;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {

    private final BillPaymentListener itemListener;
    /**
     * Not final so setItems can swap it; the adapter keeps the passed list itself, not a copy.
     */
    private ArrayList<BillerDetails> items;

    public PlanAdapter(ArrayList<BillerDetails> items, BillPaymentListener itemListener) {
        this.items = items;
        this.itemListener = itemListener;
    }

    public void setItems(ArrayList<BillerDetails> items) {
        this.items = items;
        // Redraws every row, since the new list may differ in size and order from the old.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        BillerDetails item = this.items.get(position);
        holder.label.setText(item.getBillerBankCode());
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payu_operator_list_layout, parent, false);
        final PlanViewHolder holder = new PlanViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int itemPosition = holder.getAdapterPosition();
                // Taps on a row with no adapter position, such as one leaving the list, are
                // ignored.
                if (itemPosition == RecyclerView.NO_POSITION) return;
                BillerDetails bankName = new BillerDetails();
                bankName.setBillerCity(PlanAdapter.this.items.get(itemPosition).getBillerCity());
                bankName.setBillerBankCode(PlanAdapter.this.items.get(itemPosition).getBillerBankCode());
                bankName.setJsonRow(PlanAdapter.this.items.get(itemPosition).getJsonRow());
                PlanAdapter.this.itemListener.onCancelled(bankName);
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class PlanViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        private PlanViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.tv_operator_name);
        }
    }
}

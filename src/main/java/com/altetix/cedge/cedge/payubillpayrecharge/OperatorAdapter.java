/*
 * Lists operators from BillerDetails records and shows each payer name in a
 * payu_operator_list_detail_layout row. A tap on a row builds a fresh BillerDetails holding only
 * that record's payer and payee names and passes it to the listener's onPending, so the listener
 * never receives the list's own object. The Context given to the constructor is not kept.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;

import java.util.ArrayList;

import unnamed.BillPaymentListener;

public class OperatorAdapter extends RecyclerView.Adapter<OperatorAdapter.OperatorViewHolder> {

    /**
     * Receives each row tap through onPending.
     */
    private final BillPaymentListener itemListener;
    private final ArrayList<BillerDetails> items;

    public OperatorAdapter(ArrayList<BillerDetails> items, BillPaymentListener itemListener, Context activity) {
        this.items = items;
        this.itemListener = itemListener;
    }

    @Override
    public void onBindViewHolder(OperatorViewHolder holder, int position) {
        BillerDetails item = this.items.get(position);
        holder.label.setText(item.getBillerPayerName());
    }

    @Override
    public OperatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payu_operator_list_detail_layout, parent, false);
        final OperatorViewHolder holder = new OperatorViewHolder(view);
        // One listener is set per created row and reads the position at tap time, so a recycled
        // row reports its current record, not the one it was made for.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int itemPosition = holder.getAdapterPosition();
                // NO_POSITION means the row is being removed or the data changed before layout;
                // such taps are dropped.
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                BillerDetails mobileOperators = new BillerDetails();
                mobileOperators.setBillerPayerName(OperatorAdapter.this.items.get(itemPosition).getBillerPayerName());
                mobileOperators.setBillerPayeeName(OperatorAdapter.this.items.get(itemPosition).getBillerPayeeName());
                OperatorAdapter.this.itemListener.onPending(mobileOperators);
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    public static class OperatorViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        private OperatorViewHolder(View itemView) {
            super(itemView);
            this.label = itemView.findViewById(R.id.tv_operator_detail_name);
        }
    }
}

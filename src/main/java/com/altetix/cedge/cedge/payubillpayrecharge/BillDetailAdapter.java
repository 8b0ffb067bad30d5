/*
 * Shows a list of BillerDetails records in a RecyclerView, one payu_biller_detail_list_item row
 * per record. onCreateViewHolder inflates the row, and the holder looks up its seven TextViews
 * once. onBindViewHolder then copies seven string fields of the record at the bound position into
 * those views. The adapter keeps the caller's list reference, so later changes to that list show
 * only after the caller notifies the adapter.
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

public class BillDetailAdapter extends RecyclerView.Adapter<BillDetailAdapter.BillDetailViewHolder> {

    /**
     * Same list object the caller passed in; its size sets the row count.
     */
    private final ArrayList<BillerDetails> items;

    public BillDetailAdapter(ArrayList<BillerDetails> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(BillDetailViewHolder holder, int position) {
        // Each view is filled from the getter on its own line, not from a getter named like the
        // view; for example amountText shows getDueDate() and dateText shows the merchant code.
        BillerDetails data = this.items.get(position);

        holder.nameText.setText(data.getBillerTitle());
        holder.dateText.setText(data.getBillerMerchantCode());
        holder.amountText.setText(data.getDueDate());
        holder.statusText.setText(data.getBillerNote());
        holder.paymentIdText.setText(data.getBillerPaymentId());
        holder.feeText.setText(data.getBillerFlag());
        holder.idText.setText(data.getBillerInfo());
    }

    @Override
    public BillDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent gives the row its layout params, while attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payu_biller_detail_list_item, parent, false);
        return new BillDetailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class BillDetailViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView dateText;
        final TextView amountText;
        final TextView statusText;
        final TextView paymentIdText;
        final TextView feeText;
        final TextView idText;

        /**
         * Lookups happen once per holder, so binding a recycled row only sets text.
         */
        private BillDetailViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.operator_name);
            this.dateText = itemView.findViewById(R.id.mobile_number);
            this.amountText = itemView.findViewById(R.id.amount);
            this.statusText = itemView.findViewById(R.id.tv_status);
            this.paymentIdText = itemView.findViewById(R.id.tv_created_date);
            this.feeText = itemView.findViewById(R.id.fee);
            this.idText = itemView.findViewById(R.id.transaction_id);
        }
    }
}

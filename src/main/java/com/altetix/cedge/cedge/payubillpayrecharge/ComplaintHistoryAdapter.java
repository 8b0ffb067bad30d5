/*
 * Binds complaint-history records, held as BillerDetails, to payu_complaint_history_list_item rows
 * in a RecyclerView. The holder finds eight TextViews once when the row is created.
 * onBindViewHolder then fills each view from one getter of the record at that position. Row count
 * follows the caller's list, which is kept by reference, so the caller must notify the adapter
 * after changing it.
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

public class ComplaintHistoryAdapter extends RecyclerView.Adapter<ComplaintHistoryAdapter.ComplaintViewHolder> {

    private final ArrayList<BillerDetails> items;

    public ComplaintHistoryAdapter(ArrayList<BillerDetails> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ComplaintViewHolder holder, int position) {
        BillerDetails data = this.items.get(position);

        // Views are filled from getters whose names differ from the view names, such as
        // complaintIdText from getBillerLastPayment(); the ids looked up in the holder decide
        // where each value appears on screen.
        holder.complaintIdText.setText(data.getBillerLastPayment());
        holder.typeText.setText(data.getBillerBranchCode());
        holder.tenureText.setText(data.getBillerTenure());
        holder.statusText.setText(data.getBillerNote());
        holder.dateText.setText(data.getBillerPaymentId());
        holder.referenceText.setText(data.getBillerAmountLabel());
        holder.categoryText.setText(data.getBillerMerchantCode());
        holder.descriptionText.setText(data.getBillerAccountHolder());
    }

    @Override
    public ComplaintViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row parent-based layout params;
        // RecyclerView attaches it later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payu_complaint_history_list_item, parent, false);
        return new ComplaintViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class ComplaintViewHolder extends RecyclerView.ViewHolder {
        final TextView complaintIdText;
        final TextView typeText;
        final TextView tenureText;
        final TextView statusText;
        final TextView dateText;
        final TextView referenceText;
        final TextView categoryText;
        final TextView descriptionText;

        /**
         * Each view is found once here, so binding a recycled row only sets text.
         */
        private ComplaintViewHolder(View itemView) {
            super(itemView);
            this.complaintIdText = itemView.findViewById(R.id.tv_complaint_id);
            this.typeText = itemView.findViewById(R.id.tv_complaint_number);
            this.tenureText = itemView.findViewById(R.id.tv_tenure);
            this.statusText = itemView.findViewById(R.id.tv_status);
            this.dateText = itemView.findViewById(R.id.tv_created_date);
            this.referenceText = itemView.findViewById(R.id.tv_reference);
            this.categoryText = itemView.findViewById(R.id.tv_categoryName);
            this.descriptionText = itemView.findViewById(R.id.tv_description);
        }
    }
}

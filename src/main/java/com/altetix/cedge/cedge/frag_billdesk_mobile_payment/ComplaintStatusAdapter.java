/*
 * Lists complaint statuses from complaint_status rows and, on a tap, sends the complaint's
 * last-payment value, shown in ticketText, to onCancelled. The details layout is forced visible
 * for RESOLVED or UNRESOLVED statuses. For any other status it goes back to the visibility it had
 * when inflated, which each holder records in its constructor.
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

public class ComplaintStatusAdapter extends RecyclerView.Adapter<ComplaintStatusAdapter.ComplaintStatusHolder> {

    private final ArrayList<BillerDetails> complaints;
    BillPaymentListener selectionListener;

    public ComplaintStatusAdapter(ArrayList<BillerDetails> complaints, BillPaymentListener listener) {
        this.complaints = complaints;
        this.selectionListener = listener;
    }

    @Override
    public void onBindViewHolder(ComplaintStatusHolder holder, int position) {
        BillerDetails data = complaints.get(position);

        // Getters and views are paired by layout slot, not by name; for example, the status text
        // comes from getBillerPaymentDueDate, the same value that drives the visibility check
        // below.
        holder.typeText.setText(data.getBillerReference());
        holder.subscriberText.setText(data.getBillerSubscriberId());
        holder.issueText.setText(data.getBillerBranchCode());
        holder.dateText.setText(data.getBillerAmountLabel());
        holder.remarkText.setText(data.getBillerPaymentStatus());
        holder.statusText.setText(data.getBillerPaymentDueDate());
        holder.ticketText.setText(data.getBillerLastPayment());



        // The comparison ignores case, so "resolved" also matches, and the value must not be null.
        // Restoring the recorded default in the else branch keeps a recycled holder from staying
        // visible for any other status.
        if (data.getBillerPaymentDueDate().equalsIgnoreCase("RESOLVED")
                ||data.getBillerPaymentDueDate().equalsIgnoreCase("UNRESOLVED")) {
            holder.detailsLayout.setVisibility(View.VISIBLE);
        } else {
            holder.detailsLayout.setVisibility(holder.defaultDetailsVisibility);
        }
    }

    @Override
    public ComplaintStatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.complaint_status, parent, false);

        ComplaintStatusHolder holder = new ComplaintStatusHolder(view);

        RelativeLayout mainLayout = view.findViewById(R.id.details_layout);


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved at tap time; NO_POSITION taps are ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                BillerDetails data = new BillerDetails();
                // Only the last-payment value is copied, and the other fields of the sent object
                // stay unset.
                data.setBillerLastPayment(complaints.get(pos).getBillerLastPayment());

                selectionListener.onCancelled(data);
            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        return complaints.size();
    }

    public static class ComplaintStatusHolder extends RecyclerView.ViewHolder {

        final TextView typeText,
                issueText,
                dateText,
                remarkText,
                statusText, ticketText, subscriberText;
        RelativeLayout detailsLayout;
        /**
         * Read before any bind can change detailsLayout, so it holds the inflated visibility;
         * reading it after a bind could record a forced VISIBLE instead.
         */
        final int defaultDetailsVisibility;

        private ComplaintStatusHolder(View itemView) {
            super(itemView);
            ticketText = itemView.findViewById(R.id.ticketText);
            detailsLayout = itemView.findViewById(R.id.details_layout);
            defaultDetailsVisibility = detailsLayout.getVisibility();
            dateText = itemView.findViewById(R.id.complaintDateText);
            statusText = itemView.findViewById(R.id.complaintStatusText);
            remarkText = itemView.findViewById(R.id.complaintRemarkText);
            issueText = itemView.findViewById(R.id.issueText);
            subscriberText = itemView.findViewById(R.id.subscriberText);
            typeText = itemView.findViewById(R.id.complaintTypeText);

        }
    }

}

/*
 * Shows billers in a RecyclerView using the biller_row layout, each row with several detail texts
 * and an amount field prefilled from getBillerIdentifier. Only the pay button reacts to taps. It
 * copies sixteen fields of the tapped biller into a new BillerDetails and passes that to the
 * listener's onAccepted. The list is fixed at construction and nothing here replaces it.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;

import java.util.ArrayList;

import unnamed.BillPaymentListener;

public class BillerSelectAdapter extends RecyclerView.Adapter<BillerSelectAdapter.BillerSelectHolder> {
    private final BillPaymentListener listener;

    private ArrayList<BillerDetails> billers;

    public BillerSelectAdapter(ArrayList<BillerDetails> billers, BillPaymentListener listener) {
        this.billers =billers;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(final BillerSelectHolder holder, int position) {

        BillerDetails beneficiaryDetails = billers.get(position);

        // Each view is filled from the getter on its own line: the due date view shows
        // getBillerTransactionId, the amount view getBillerContact, the category view
        // getBillerAccountName and the title view getBillerDescriptionText.
        holder.billerNameView.setText(beneficiaryDetails.getBillerName());
        holder.locationView.setText(beneficiaryDetails.getBillerCity());
        holder.dueDateView.setText(beneficiaryDetails.getBillerTransactionId());
        holder.amountView.setText(beneficiaryDetails.getBillerContact());
        holder.categoryView.setText(beneficiaryDetails.getBillerAccountName());
        holder.titleView.setText(beneficiaryDetails.getBillerDescriptionText());
        holder.amountInput.setText(beneficiaryDetails.getBillerIdentifier());

        // equalsIgnoreCase is called directly on the flag, so a null flag throws here. Both
        // branches set enabled explicitly so that a recycled row never keeps the previous biller's
        // state.
        if(beneficiaryDetails.getEditableFlag().equalsIgnoreCase("y")){
            holder.amountInput.setEnabled(true);
        }
        else {
            holder.amountInput.setEnabled(false);
        }

    }

    @Override
    public BillerSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.biller_row, parent, false);
        final BillerSelectHolder holder = new BillerSelectHolder(view);

        // Looked up once per created row. The position is read through the holder only when a
        // click happens, so it stays right after the row is rebound to another biller.
        Button pay = (Button) view.findViewById(R.id.pay_button);

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Returning on NO_POSITION keeps a click on a row that is leaving the list from
                // indexing with -1.
                if (position == RecyclerView.NO_POSITION) return;

                // Copies field by field into a new record. Fields left out, such as the fee fields
                // and jsonParams, stay null in what onAccepted receives.
                BillerDetails beneficiaryDetails = new BillerDetails();

                beneficiaryDetails.setBillerName(billers.get(position).getBillerName());
                beneficiaryDetails.setBillerCity(billers.get(position).getBillerCity());
                beneficiaryDetails.setBillerTransactionId(billers.get(position).getBillerTransactionId());
                beneficiaryDetails.setBillerContact(billers.get(position).getBillerContact());
                beneficiaryDetails.setBillerAccountName(billers.get(position).getBillerAccountName());
                beneficiaryDetails.setBillerIdentifier(billers.get(position).getBillerIdentifier());
                beneficiaryDetails.setBillerDescriptionText(billers.get(position).getBillerDescriptionText());
                beneficiaryDetails.setEditableFlag(billers.get(position).getEditableFlag());
                beneficiaryDetails.setFavouriteFlag(billers.get(position).getFavouriteFlag());
                beneficiaryDetails.setConsumerNumber(billers.get(position).getConsumerNumber());
                beneficiaryDetails.setBillerTitle(billers.get(position).getBillerTitle());
                beneficiaryDetails.setBillerAddressLine(billers.get(position).getBillerAddressLine());
                beneficiaryDetails.setBillerCityName(billers.get(position).getBillerCityName());
                beneficiaryDetails.setBillerUrl(billers.get(position).getBillerUrl());
                beneficiaryDetails.setPaymentMode(billers.get(position).getPaymentMode());
                beneficiaryDetails.setJsonRow(billers.get(position).getJsonRow());


                listener.onAccepted(beneficiaryDetails);

            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        return billers.size();
    }

    public static class BillerSelectHolder extends RecyclerView.ViewHolder {

        final TextView billerNameView;
        final TextView locationView;
        final TextView dueDateView;
        /**
         * Prefilled from getBillerIdentifier. The pay click copies the identifier from the list
         * entry, not the text in this field, so edits typed here are not part of the record sent
         * on.
         */
        final EditText amountInput;
        final TextView amountView;
        final TextView categoryView;
        final TextView titleView;

        private BillerSelectHolder(View view) {
            super(view);
            billerNameView = (TextView) view.findViewById(R.id.biller_name_view);
            locationView = (TextView) view.findViewById(R.id.biller_location_view);
            dueDateView = (TextView) view.findViewById(R.id.due_date_view);
            amountInput= (EditText) view.findViewById(R.id.select_amount);
            amountView= (TextView) view.findViewById(R.id.amount_view);
            categoryView= (TextView) view.findViewById(R.id.category_view);
            titleView= (TextView) view.findViewById(R.id.title_view);
        }
    }
}

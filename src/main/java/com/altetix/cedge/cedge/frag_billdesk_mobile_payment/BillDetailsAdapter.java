/*
 * Shows each BillerDetails in a bill_details row. When that row's cancelButton is tapped, it hands
 * a field-by-field copy of the item to the listener's onRejected. The holder looks up the row's
 * views once per inflated view, and onBindViewHolder fills them from the list item at the bound
 * position. The click handler is attached once in onCreateViewHolder and resolves the position
 * only at tap time, so a recycled view reports the item at its current position.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.altetix.cedge.cedge.R;

import unnamed.BillPaymentListener;

public class BillDetailsAdapter extends RecyclerView.Adapter<BillDetailsAdapter.BillDetailsHolder> {

    private final BillPaymentListener selectionListener;
    /**
     * Held by reference, not copied. getItemCount, every bind and every click read the caller's
     * list, so the caller's changes show up once the adapter is notified.
     */
    private ArrayList<BillerDetails> bills;

    public BillDetailsAdapter(ArrayList<BillerDetails> bills, BillPaymentListener listener) {
        this.bills = bills;
        this.selectionListener = listener;
    }



    @Override
    public void onBindViewHolder(BillDetailsHolder holder, int position) {
        BillerDetails data = bills.get(position);
        // Views and getters are paired by layout slot, not by name: accountText shows the biller
        // name, billerIdText the city and dateText the transaction id.
        holder.accountText.setText(data.getBillerName());
        holder.billerIdText.setText(data.getBillerCity());
        holder.dateText.setText(data.getBillerTransactionId());
        holder.amountText.setText(data.getBillerContact());
        holder.accountNameText.setText(data.getBillerAccountName());
        holder.customerText.setText(data.getBillerDescriptionText());
        holder.amountEditText.setText(data.getBillerIdentifier());

        // The comparison ignores case, so "y" and "Y" make the identifier editable and any other
        // value disables it; the flag must not be null. Both branches set the state because
        // holders are recycled, and an enabled field from an earlier item would otherwise carry
        // over.
        if(data.getEditableFlag().equalsIgnoreCase("y")){
            holder.amountEditText.setEnabled(true);
        }else{
            holder.amountEditText.setEnabled(false);
        }

        holder.billerNameText.setText(data.getBillerTitle());

    }

    @Override
    public BillDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bill_details, parent, false);

        BillDetailsHolder holder = new BillDetailsHolder(view);
        // The holder keeps no reference to this button, so it is looked up from the freshly
        // inflated view. One listener per view serves every item later bound to it.
        Button button = view.findViewById(R.id.cancelButton);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at creation. NO_POSITION means the item is
                // gone or a layout pass is pending, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // A new object is filled from the tapped item, so the listener never gets the
                // list's own instance. Fields not copied here keep their defaults.
                BillerDetails data = new BillerDetails();
                data.setBillerName(bills.get(pos).getBillerName());
                data.setBillerCity(bills.get(pos).getBillerCity());
                data.setBillerTransactionId(bills.get(pos).getBillerTransactionId());
                data.setBillerContact(bills.get(pos).getBillerContact());
                data.setBillerAccountName(bills.get(pos).getBillerAccountName());
                data.setBillerIdentifier(bills.get(pos).getBillerIdentifier());
                data.setBillerDescriptionText(bills.get(pos).getBillerDescriptionText());
                data.setEditableFlag(bills.get(pos).getEditableFlag());
                data.setFavouriteFlag(bills.get(pos).getFavouriteFlag());
                data.setConsumerNumber(bills.get(pos).getConsumerNumber());
                data.setBillerTitle(bills.get(pos).getBillerTitle());
                data.setBillerAddressLine(bills.get(pos).getBillerAddressLine());
                data.setBillerCityName(bills.get(pos).getBillerCityName());
                data.setBillerTitle(bills.get(pos).getBillerTitle());
                data.setBillerUrl(bills.get(pos).getBillerUrl());
                data.setJsonRow(bills.get(pos).getJsonRow());
                Log.i("RR","getJson_row***"+bills.get(pos).getJsonRow());
                data.setPaymentMode(bills.get(pos).getPaymentMode());
                Log.i("RR","getBiller_name***"+bills.get(pos).getBillerTitle());
                Log.i("RR","getBillerid***"+bills.get(pos).getBillerCity());

                // onRejected is the only listener callback this adapter uses.
                selectionListener.onRejected(data);
            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    public static class BillDetailsHolder extends RecyclerView.ViewHolder {

        final TextView accountText,billerNameText,billerIdText,customerText,dateText,amountText,accountNameText;
        final EditText amountEditText;
        private BillDetailsHolder(View itemView) {
            super(itemView);
            billerNameText = itemView.findViewById(R.id.billerTitleText);
            accountText = itemView.findViewById(R.id.accountText);
            billerIdText = itemView.findViewById(R.id.billerIdText);
            dateText = itemView.findViewById(R.id.billDateText);
            // The editable field comes from the amountLabel id, and bind writes the biller
            // identifier into it.
            amountEditText = itemView.findViewById(R.id.amountLabel);
            amountText = itemView.findViewById(R.id.amountText);
            accountNameText = itemView.findViewById(R.id.accountNameText);
            customerText = itemView.findViewById(R.id.consText);

        }
    }
}

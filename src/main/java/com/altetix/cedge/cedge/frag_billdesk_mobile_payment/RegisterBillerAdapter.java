/*
 * Binds registered billers into register_biller rows, showing each biller's title and pay type,
 * and in register mode reveals the register layout and icon. Every click handler copies the same
 * fifteen fields from the tapped item into a fresh BillerDetails. setBills swaps the backing list,
 * and each handler looks up the current list by position at tap time.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.altetix.cedge.cedge.R;

import unnamed.BillPaymentListener;

/**
 * Lists registered billers. Each row has three click targets that report a copied BillerDetails: the
 * row and registerLayout call onPending, and mainLayout calls onRetry.
 */
public class RegisterBillerAdapter extends RecyclerView.Adapter<RegisterBillerAdapter.RegisterBillerHolder> {
    private final BillPaymentListener selectionListener;
    private ArrayList<BillerDetails> bills;
    /**
     * Compared with "register", ignoring case, on every bind, so it must not be null. Within this
     * class it is set only in the constructor, so all rows follow the same mode.
     */
    String flowMode;

    public RegisterBillerAdapter(ArrayList<BillerDetails> bills, BillPaymentListener listener, Context mContext, String flowMode) {
        this.bills = bills;
        this.selectionListener = listener;
        this.flowMode = flowMode;
    }

    /**
     * Replaces the list reference without copying it and redraws all rows; the click handlers then
     * read the new list.
     */
    public void setBills(ArrayList<BillerDetails> updatedList) {
        this.bills = updatedList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RegisterBillerHolder holder, int position) {
        BillerDetails data = bills.get(position);
        // billerIdText carries the title and billerNameText the pay type, so follow the getters
        // rather than the view names.
        holder.billerIdText.setText(data.getBillerTitle());
        holder.billerNameText.setText(data.getBillerPayType());

        // Only register mode touches these views, making them visible. Other modes leave them at
        // whatever visibility the inflated layout gives.
        if (this.flowMode.equalsIgnoreCase("register")) {
            holder.registerLayout.setVisibility(View.VISIBLE);
            holder.billerIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RegisterBillerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.register_biller, parent, false);

        // The holder is created before the listeners so that each listener can read its position
        // at tap time.
        RegisterBillerHolder holder = new RegisterBillerHolder(view);

        RelativeLayout mainLayout = view.findViewById(R.id.nameRelLayout);
        RelativeLayout registerLayout = view.findViewById(R.id.registerRelLayout);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved at tap time, so a recycled view reports the item it now shows;
                // NO_POSITION taps are dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                // A new BillerDetails is built, so the listener never holds the list's own object.
                // Fields not copied below stay unset.
                BillerDetails data = new BillerDetails();
                // The three handlers copy the same field list; keep them in step when adding a
                // field.
                data.setBillerAccountId(bills.get(pos).getBillerAccountId());
                data.setBillerTitle(bills.get(pos).getBillerTitle());
                data.setMobileNumber(bills.get(pos).getMobileNumber());
                data.setConsumerNumber(bills.get(pos).getConsumerNumber());
                data.setBillerEmailId(bills.get(pos).getBillerEmailId());
                data.setEditableFlag(bills.get(pos).getEditableFlag());
                data.setBillerUrl(bills.get(pos).getBillerUrl());
                data.setCustomerAddress(bills.get(pos).getCustomerAddress());
                data.setFavouriteFlag(bills.get(pos).getFavouriteFlag());
                data.setBillerReferenceCode(bills.get(pos).getBillerReferenceCode());
                data.setBillerCity(bills.get(pos).getBillerCity());
                data.setBillerPayType(bills.get(pos).getBillerPayType());
                data.setPaymentMode(bills.get(pos).getPaymentMode());
                data.setBillerMerchantName(bills.get(pos).getBillerMerchantName());
                data.setJsonRow(bills.get(pos).getJsonRow());

                // Row taps outside the inner layouts end here. Taps inside a layout that has its
                // own click listener are consumed by that child and never reach this handler.
                selectionListener.onPending(data);
            }
        });


        // Builds the same copy as the row handler and reports it through onRetry instead of
        // onPending.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                BillerDetails data = new BillerDetails();
                data.setBillerAccountId(bills.get(pos).getBillerAccountId());
                data.setBillerTitle(bills.get(pos).getBillerTitle());
                data.setMobileNumber(bills.get(pos).getMobileNumber());
                data.setConsumerNumber(bills.get(pos).getConsumerNumber());
                data.setBillerEmailId(bills.get(pos).getBillerEmailId());
                data.setEditableFlag(bills.get(pos).getEditableFlag());
                data.setBillerUrl(bills.get(pos).getBillerUrl());
                data.setCustomerAddress(bills.get(pos).getCustomerAddress());
                data.setFavouriteFlag(bills.get(pos).getFavouriteFlag());
                data.setBillerReferenceCode(bills.get(pos).getBillerReferenceCode());
                data.setBillerCity(bills.get(pos).getBillerCity());
                data.setBillerPayType(bills.get(pos).getBillerPayType());
                data.setPaymentMode(bills.get(pos).getPaymentMode());
                data.setFavouriteFlag(bills.get(pos).getFavouriteFlag());
                data.setBillerMerchantName(bills.get(pos).getBillerMerchantName());
                data.setJsonRow(bills.get(pos).getJsonRow());

                selectionListener.onRetry(data);
            }
        });

        // Reports through onPending with the same copy as the row handler, so the listener
        // receives identical calls for these two targets.
        registerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                BillerDetails data = new BillerDetails();
                data.setBillerAccountId(bills.get(pos).getBillerAccountId());
                data.setBillerTitle(bills.get(pos).getBillerTitle());
                data.setMobileNumber(bills.get(pos).getMobileNumber());
                data.setConsumerNumber(bills.get(pos).getConsumerNumber());
                data.setBillerEmailId(bills.get(pos).getBillerEmailId());
                data.setEditableFlag(bills.get(pos).getEditableFlag());
                data.setBillerUrl(bills.get(pos).getBillerUrl());
                data.setCustomerAddress(bills.get(pos).getCustomerAddress());
                data.setFavouriteFlag(bills.get(pos).getFavouriteFlag());
                data.setBillerReferenceCode(bills.get(pos).getBillerReferenceCode());
                data.setBillerCity(bills.get(pos).getBillerCity());
                data.setBillerPayType(bills.get(pos).getBillerPayType());
                data.setPaymentMode(bills.get(pos).getPaymentMode());
                data.setBillerMerchantName(bills.get(pos).getBillerMerchantName());
                data.setJsonRow(bills.get(pos).getJsonRow());

                selectionListener.onPending(data);
            }
        });


        return holder;
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    public static class RegisterBillerHolder extends RecyclerView.ViewHolder {

        final TextView billerNameText,billerIdText;
        final ImageView billerIcon;
        /**
         * The same view that onCreateViewHolder looks up as registerLayout; bind changes its
         * visibility through this field.
         */
        RelativeLayout registerLayout;

        private RegisterBillerHolder(View itemView) {
            super(itemView);

            // The pay-type text lives in the view with id billerTypeText.
            billerNameText = itemView.findViewById(R.id.billerTypeText);
            billerIdText = itemView.findViewById(R.id.billerIdText);
            billerIcon = itemView.findViewById(R.id.billerIcon);
            registerLayout = itemView.findViewById(R.id.registerRelLayout);

        }
    }
}

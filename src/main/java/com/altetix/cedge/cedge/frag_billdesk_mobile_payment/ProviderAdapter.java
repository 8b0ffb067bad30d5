/*
 * Backs a RecyclerView of billers, each row showing the biller title and a logo that Picasso loads
 * from the getConsumerNumber value. A tap builds a new BillerDetails holding only the row's city,
 * title and JSON row and passes it to the listener's onCancelled. The list is kept by reference
 * and read on every bind, count and click.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import unnamed.BillPaymentListener;
import com.squareup.picasso.Picasso;

import com.altetix.cedge.cedge.R;

public class ProviderAdapter extends RecyclerView.Adapter<ProviderAdapter.ProviderViewHolder> {

    private final ArrayList<BillerDetails> items;
    private final BillPaymentListener itemClickListener;
    private final Context appContext;

    public static class ProviderViewHolder extends RecyclerView.ViewHolder {

        final ImageView logoImage;
        final TextView titleText;

        private ProviderViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txt_biller);
            logoImage = itemView.findViewById(R.id.img_biller);
        }
    }

    @Override
    public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_provider, parent, false);

        final ProviderViewHolder holder = new ProviderViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // NO_POSITION means the row is being removed or laid out again, so the tap is
                // dropped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // A fresh object carrying only three fields is passed on; every other field is
                // left unset.
                BillerDetails bills = new BillerDetails();

                bills.setBillerCity(items.get(position).getBillerCity());
                bills.setBillerTitle(items.get(position).getBillerTitle());
                bills.setJsonRow(items.get(position).getJsonRow());

                itemClickListener.onCancelled(bills);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ProviderViewHolder holder, int position) {

        final BillerDetails billerItem = items.get(position);

        holder.titleText.setText(billerItem.getBillerTitle());

        // Picasso loads the image asynchronously and cancels any earlier request for the same
        // ImageView, so a recycled row never shows a previous row's logo once this one arrives.
        Picasso.get().load(billerItem.getConsumerNumber()).into(holder.logoImage);
    }

    public ProviderAdapter(ArrayList<BillerDetails> bills, BillPaymentListener itemListener, Context mContext) {
        this.items = bills;
        this.itemClickListener = itemListener;
        appContext = mContext;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

}

/*
 * Lists billers in a RecyclerView, one biller_row_item row each, showing the title and a favourite
 * icon. Tapping a row builds a fresh BillerDetails from the tapped entry and passes it to the
 * listener's onCancelled. When filterType is "city" only the title is copied; otherwise the title,
 * city, JSON row, favourite flag and merchant name are copied. updateBillers swaps the backing
 * list and redraws every row.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;

import java.util.ArrayList;

import unnamed.BillPaymentListener;

public class BillerDetailsAdapter extends RecyclerView.Adapter<BillerDetailsAdapter.BillerDetailsHolder> {
    private final BillPaymentListener listener;
    /**
     * Replaced whole by updateBillers. Click handlers index into whichever list is current at
     * click time, not the one present when the row was created.
     */
    private ArrayList<BillerDetails> billers;
    private Context context;
    /**
     * Must be non-null, because both binding and clicking call isEmpty on it.
     */
    private final String filterType;

    public BillerDetailsAdapter(Context context, ArrayList<BillerDetails> billers, BillPaymentListener listener, String filterType) {
        this.billers = billers;
        this.listener = listener;
        this.context = context;
        this.filterType=filterType;
    }

    public void updateBillers(ArrayList<BillerDetails> billers) {
        this.billers = billers;
        // Redraws every row because no per-item change is computed; getItemCount then reports the
        // new list's size.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final BillerDetailsHolder holder, int position) {
        final BillerDetails billerDetails = billers.get(position);

        if(!filterType.isEmpty() && filterType.equalsIgnoreCase("city")){
            holder.titleView.setText(billerDetails.getBillerTitle());
        }
        else {
            holder.titleView.setText(billerDetails.getBillerTitle());
        }

        // Only "Y" in any case sets the favourite icon. Any other value shows the layout's
        // default image.
        holder.favouriteIcon.setImageDrawable(holder.defaultFavouriteIcon);
        if(billerDetails.getFavouriteFlag()!=null){
            if(billerDetails.getFavouriteFlag().equalsIgnoreCase("Y")){
                holder.favouriteIcon.setImageResource(R.drawable.fav_icon);
            }
        }
        if(billerDetails.getConsumerNumber()==null){
            //ignore
        }
        else {
            if(billerDetails.getConsumerNumber().isEmpty()){

            }
        }

    }

    @Override
    public BillerDetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.biller_row_item, parent, false);
        final BillerDetailsHolder holder = new BillerDetailsHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION comes back when the row's data changed or was removed before the
                // click was handled; returning early keeps -1 from being used as a list index.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // A new object is passed on rather than the listed one, so setters the receiver
                // calls don't alter the entry in the list.
                BillerDetails payeeDetails = new BillerDetails();
                if(!filterType.isEmpty() && filterType.equalsIgnoreCase("city")){
                    payeeDetails.setBillerTitle(billers.get(position).getBillerTitle());
                }
                else {
                    payeeDetails.setBillerTitle(billers.get(position).getBillerTitle());
                    payeeDetails.setBillerCity(billers.get(position).getBillerCity());
                    payeeDetails.setJsonRow(billers.get(position).getJsonRow());
                    payeeDetails.setFavouriteFlag(billers.get(position).getFavouriteFlag());
                    payeeDetails.setBillerMerchantName(billers.get(position).getBillerMerchantName());
                }
                listener.onCancelled(payeeDetails);
            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        return billers.size();
    }

    public static class BillerDetailsHolder extends RecyclerView.ViewHolder {

        final TextView titleView;
        final ImageView favouriteIcon;
        final ImageView buttonIcon;
        final Drawable defaultFavouriteIcon;

        private BillerDetailsHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.biller_title_view);
            favouriteIcon = (ImageView) view.findViewById(R.id.favourite_icon);
            // Captured once when the holder is created so each bind can reset the icon; without
            // that, a recycled row that last showed a favourite would keep the fav_icon image.
            defaultFavouriteIcon = favouriteIcon.getDrawable();
            buttonIcon = (ImageView) view.findViewById(R.id.r_buton);
        }
    }
}

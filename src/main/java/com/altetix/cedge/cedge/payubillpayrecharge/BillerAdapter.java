/*
 * Lists billers as a title and an icon, and when a row is tapped hands a new BillerDetails to the
 * BillPaymentListener through onCancelled. The icon is resolved at bind time by looking up a
 * drawable whose name is the row's consumer number, inside the package given to the constructor.
 * The new object passed on click carries only three fields copied from the tapped row.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;

import java.util.ArrayList;

import unnamed.BillPaymentListener;

public class BillerAdapter extends RecyclerView.Adapter<BillerAdapter.BillerViewHolder> {

    /**
     * Final and never swapped, so the caller has to change this same list and notify the adapter
     * for updates to appear.
     */
    private final ArrayList<BillerDetails> items;

    private final BillPaymentListener listener;

    private final Context context;

    /**
     * The package in which drawable names are looked up during binding.
     */
    final String packageName;


    public static class BillerViewHolder extends RecyclerView.ViewHolder {

        final TextView titleView;
        final ImageView iconView;

        private BillerViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.text);
            iconView = view.findViewById(R.id.img);
        }

    }

    public BillerAdapter(String packageName, ArrayList<BillerDetails> items, BillPaymentListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onBindViewHolder(BillerViewHolder holder, int position) {
        BillerDetails item = items.get(position);
        // The title text comes from getBillerCurrency.
        holder.titleView.setText(item.getBillerCurrency());
        // the icon is looked up by name among the drawables of the given package
        holder.iconView.setImageResource(context.getResources().getIdentifier(item.getConsumerNumber(), "drawable", packageName));
    }

    @Override
    public BillerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biller, parent, false);
        final BillerViewHolder holder = new BillerViewHolder(view);
        // The listener covers the whole row view, not a single child.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Skips taps on a holder that is being removed, where the position would be -1.
                if (position == RecyclerView.NO_POSITION) return;
                // A fresh object is built rather than passing the list item; only city, currency
                // and office code are copied, so no other field is set by this step.
                BillerDetails selectedBiller = new BillerDetails();
                selectedBiller.setBillerCity(items.get(position).getBillerCity());
                selectedBiller.setBillerCurrency(items.get(position).getBillerCurrency());
                selectedBiller.setBillerOfficeCode(items.get(position).getBillerOfficeCode());
                // The selection is reported through onCancelled.
                listener.onCancelled(selectedBiller);
            }
        });
        return holder;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

}

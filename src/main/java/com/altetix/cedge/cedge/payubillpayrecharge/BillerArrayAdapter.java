/*
 * Feeds BillerDetails records to an ArrayAdapter and shows each record's bank code in a
 * payu_biller_layout row, both for the closed view and for the drop-down list. getView inflates a
 * row only when no recycled convertView is given. It caches the label in a holder stored as the
 * view's tag, so reused rows skip findViewById.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;

import java.util.ArrayList;

public class BillerArrayAdapter extends ArrayAdapter<BillerDetails> {
    private final Context context;
    private final ArrayList<BillerDetails> items;

    public BillerArrayAdapter(Context context, int textViewResourceId, ArrayList<BillerDetails> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows reuse the same layout and binding as the selected view.
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillerViewHolder holder;

        if (convertView == null) {
            holder = new BillerViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.payu_biller_layout, parent, false);

            holder.label = convertView.findViewById(R.id.tv_biller_name);

            convertView.setTag(holder);
        } else {
            // A recycled view always carries the holder set when it was first inflated.
            holder = (BillerViewHolder) convertView.getTag();
        }

        // Reads from the list kept here, which is the same list object handed to the superclass.
        holder.label.setText(this.items.get(position).getBillerBankCode());

        return convertView;
    }

    private static class BillerViewHolder {
        TextView label;
    }
}

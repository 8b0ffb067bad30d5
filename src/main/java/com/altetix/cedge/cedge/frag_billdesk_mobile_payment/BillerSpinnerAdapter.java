/*
 * Spinner adapter over a list of strings that shows, in both the closed spinner and its drop-down,
 * only the text before the first '-' of each entry, reusing recycled rows through a view holder
 * kept in each row's tag.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altetix.cedge.cedge.R;

import java.util.ArrayList;

public class BillerSpinnerAdapter extends ArrayAdapter<String> {
    private final ArrayList<String> items;
    private final Context context;

    public BillerSpinnerAdapter(Context applicationContext, int textViewResId, ArrayList<String> categoryNameList) {
        super(applicationContext, textViewResId, categoryNameList);
        this.items = categoryNameList;
        this.context = applicationContext;
    }

    /**
     * Drop-down rows reuse the same layout and label logic as the selected view.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        // Inflates spinneritem only for new rows; recycled rows reuse the TextView cached in their
        // tag.
        if (convertView == null) {
            holder = new SpinnerViewHolder();
            LayoutInflater vi = (LayoutInflater) context.getSystemService("layout_inflater");
            convertView = vi.inflate(R.layout.spinneritem, parent, false);

            holder.textView = (TextView) convertView.findViewById(R.id.txt_category_name);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }
        // Show only the part of the entry before the first '-'
        String[] splitString = items.get(position).split("-");

        // "Electricity-12" shows "Electricity", an entry with no '-' shows whole, and one starting
        // with '-' shows empty text.
        String spinnerItemLabel = splitString[0];
        holder.textView.setText(spinnerItemLabel);

        return convertView;
    }

    /**
     * Caches the label view so findViewById runs once per inflated row.
     */
    private static class SpinnerViewHolder {
        TextView textView ;
    }
}

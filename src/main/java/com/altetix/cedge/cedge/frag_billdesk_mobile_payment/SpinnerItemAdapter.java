/*
 * Shows MenuItem2 titles in a spinner, inflating item_spinner_label for both the closed spinner
 * and its drop-down list, since getDropDownView simply calls getView. A newly inflated view gets a
 * holder stored as its tag, and a recycled convertView reuses that holder instead of calling
 * findViewById again.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.altetix.cedge.cedge.R;

import java.util.ArrayList;

import unnamed.MenuItem2;

public class SpinnerItemAdapter extends ArrayAdapter<MenuItem2> {
    private final Context context;
    /**
     * The same list handed to the ArrayAdapter superclass. getView reads titles from it by
     * position, so it has to hold the items the superclass counts.
     */
    private final ArrayList<MenuItem2> items;

    public SpinnerItemAdapter(Context context, int resourceId, ArrayList<MenuItem2> itemArrayList) {
        super(context, resourceId, itemArrayList);
        this.items = itemArrayList;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerLabelHolder holder;
        View view = convertView;

        if (view == null) {
            holder = new SpinnerLabelHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_spinner_label, parent, false);
            holder.labelView = (TextView) view.findViewById(R.id.spinner_item_label);
            view.setTag(holder);
        } else {
            // A recycled view always carries the holder set when it was inflated here, which makes
            // this cast hold for views this adapter created.
            holder = (SpinnerLabelHolder) view.getTag();
        }

        holder.labelView.setText(items.get(position).getTitle());
        return view;
    }

    private static class SpinnerLabelHolder {
        TextView labelView;
    }
}

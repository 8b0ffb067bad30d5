/*
 * Shows a list of BillerDetails rows, each with three text fields and a themed button, and reports
 * a button tap to the AccountClickListener with that row's JSON. The list can be swapped at any
 * time through setItems, which redraws every row. Both the click handler and the bind step read
 * the adapter's current list, so a swap takes effect on the next tap or bind without recreating
 * holders.
 */
package com.altetix.cedge.cedge.payubillpayrecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;
import com.altetix.cedge.cedge.frag_billdesk_mobile_payment.BillerDetails;
import com.altetix.cedge.cedge.utils.SecurityUtils;

import java.util.ArrayList;

import unnamed.AccountClickListener;

public class BillDetailAdapter2 extends RecyclerView.Adapter<BillDetailAdapter2.BillDetailViewHolder> {
    /**
     * Not final because setItems replaces it; the reference is stored as given, so later changes
     * to that list show up here only after a notify call.
     */
    private ArrayList<BillerDetails> items;

    private final AccountClickListener listener;

    private final Context context;
    /**
     * Tints the action button with themeColor on every bind, so recycled holders always get the
     * colour again.
     */
    private final SecurityUtils helper;
    private final String themeColor;


    public static class BillDetailViewHolder extends RecyclerView.ViewHolder {
        private final Button actionButton;
        private final TextView nameView, sourceView, dueView;

        private BillDetailViewHolder(View view) {
            super(view);
            actionButton = view.findViewById(R.id.button);
            nameView = view.findViewById(R.id.text1);
            sourceView = view.findViewById(R.id.text2);
            dueView = view.findViewById(R.id.text3);
        }
    }

    public BillDetailAdapter2(String themeColor, Context ctx, ArrayList<BillerDetails> items, AccountClickListener listener) {
        this.items = items;
        this.context = ctx;
        this.themeColor = themeColor;
        this.listener = listener;
        helper = new SecurityUtils();
    }

    public void setItems(ArrayList<BillerDetails> items) {
        this.items = items;
        // No diff is computed, so every visible row is rebound after a swap.
        notifyDataSetChanged();
    }

    @Override
    public BillDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_details, parent, false);
        final BillDetailViewHolder holder = new BillDetailViewHolder(view);
        // This is the same view the holder keeps as actionButton; the listener is attached once
        // per holder, not once per bind.
        Button button = view.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so a recycled holder reports the row it
                // currently shows rather than the row it was created for.
                int position = holder.getAdapterPosition();
                // NO_POSITION (-1) is returned while the holder is being removed or laid out;
                // without this check items.get(-1) would throw.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The second argument is always an empty string here.
                listener.onAccountSelected(items.get(position).getJsonRow(), "");
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BillDetailViewHolder holder, int position) {
        BillerDetails item = items.get(position);

        // The check ignores case, so "NA" or "na" is shown as is; any other value, e.g. "150", is
        // placed into the rupeepattern format string.
        if (item.getBillerMinAmount().equalsIgnoreCase("NA")) {
            holder.nameView.setText(item.getBillerMinAmount());
        } else {
            holder.nameView.setText(context.getString(R.string.rupeepattern, item.getBillerMinAmount()));
        }
        holder.sourceView.setText(item.getBillerSource().trim());
        holder.dueView.setText(item.getBillerStatusCode());
        // The button label uses the same rupee format, filled from getBillerLastUpdated.
        holder.actionButton.setText(context.getString(R.string.rupeepattern, item.getBillerLastUpdated()));
        helper.setButtonColor(holder.actionButton, themeColor);
    }

    @Override
    public int getItemCount() {
        // The count tracks whichever list was last set, so it changes right after setItems.
        return items.size();
    }
}

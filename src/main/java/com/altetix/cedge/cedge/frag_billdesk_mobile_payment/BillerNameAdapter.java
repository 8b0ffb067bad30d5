/*
 * Lists biller names held as plain strings of the form name-status and shows the part before the
 * first hyphen. A tap splits the tapped string again and sends the two parts to onPending, as
 * alias and edit status.
 */
package com.altetix.cedge.cedge.frag_billdesk_mobile_payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.altetix.cedge.cedge.R;

import unnamed.BillPaymentListener;

public class BillerNameAdapter extends RecyclerView.Adapter<BillerNameAdapter.BillerNameHolder> {
    private final ArrayList<String> billerNames;
    private final BillPaymentListener selectionListener;

    public BillerNameAdapter(ArrayList<String> billerNames, BillPaymentListener listener) {
        this.billerNames = billerNames;
        this.selectionListener = listener;
    }

    @Override
    public void onBindViewHolder(BillerNameHolder holder, int position) {
        // split("-")[0] keeps the text before the first hyphen: "Power-Y" shows "Power", and a
        // string with no hyphen is shown whole.
        String name = billerNames.get(position).split("-")[0];
        holder.nameText.setText(name);
    }

    @Override
    public BillerNameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.biller_name, parent, false);

        BillerNameHolder holder = new BillerNameHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // The position is read at tap time, and NO_POSITION taps are dropped.
                if (pos == RecyclerView.NO_POSITION) return;
                BillerDetails data = new BillerDetails();
                data.setBillerAlias(billerNames.get(pos).split("-")[0]);
                // Index 1 needs a hyphen followed by text. "Power-Y" gives alias "Power" and
                // status "Y", while "Power" or "Power-" leaves only one part and throws
                // ArrayIndexOutOfBoundsException, so every entry must carry a status after the
                // hyphen.
                data.setPaymentEditStatus(billerNames.get(pos).split("-")[1]);
                selectionListener.onPending(data);
            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        return billerNames.size();
    }

    public static class BillerNameHolder extends RecyclerView.ViewHolder {

        final TextView nameText;

        private BillerNameHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.billerName);

        }
    }
}

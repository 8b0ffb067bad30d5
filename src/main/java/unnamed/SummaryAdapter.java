/*
 * RecyclerView adapter that shows one row per SummaryItem from the list given at construction,
 * inflating item3_deposite_update for each view holder and copying three item texts into it.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.ViewHolder> {
    private final ArrayList<SummaryItem> items;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView subtitleView;
        final TextView valueView;
        /**
         * The three text views are looked up once per row view, so binding only sets text.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.capAmountCounter);
            titleView = itemView.findViewById(R.id.capDataView);
            subtitleView = itemView.findViewById(R.id.transactionNumber);
        }
    }

    public SummaryAdapter(ArrayList<SummaryItem> items) {
        // The list is kept by reference, so later changes by the caller are what getItemCount and
        // onBindViewHolder read.
        this.items = items;
    }

    @Override
    public SummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to parent itself.
        View view = inflater.inflate(R.layout.item3_deposite_update, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        SummaryItem item = this.items.get(position);
        // Title goes to capDataView, message body to capAmountCounter and request date to
        // transactionNumber.
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.valueView.setText(item.getMessageBody());
        viewHolder.subtitleView.setText(item.getRequestDate());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}

/*
 * Binds ChargeItem rows to row_charge_item views, writing each item's range and charge into two
 * text views. The ViewHolder looks these views up once, when the row is created.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows a service-charge table: amount range and charge per row.
 */
public class ChargesAdapter extends RecyclerView.Adapter<ChargesAdapter.ViewHolder> {
    /**
     * Held by reference, so the caller's later changes to the list show up only after the caller
     * notifies the adapter.
     */
    private final ArrayList<ChargeItem> items;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView rangeView;
        final TextView chargeView;
        private ViewHolder(View itemView) {
            super(itemView);
            // findViewById runs once per inflated row, not per bind. Both ids must exist in
            // row_charge_item, or the fields are null and setText throws when the row is bound.
            rangeView = itemView.findViewById(R.id.charge_range);
            chargeView = itemView.findViewById(R.id.charge_amount);
        }
    }

    public ChargesAdapter(ArrayList<ChargeItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_charge_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChargeItem item = items.get(position);
        holder.rangeView.setText(item.getRange());
        holder.chargeView.setText(item.getCharge());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

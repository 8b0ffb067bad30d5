/*
 * Shows beneficiary rows with name, VPA, transfer limit and status, and exposes an attach-document
 * action only for rows whose status is "Not Approved". Click handlers are attached once per holder
 * in onCreateViewHolder and read the row position at click time, so a recycled holder acts on the
 * row currently bound to it. Each click copies that row's VPA, limit and name into a new
 * RequestParams and passes it to the listener's onApprove or onDelete.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class RequestListAdapter extends RecyclerView.Adapter<RequestListAdapter.ItemViewHolder> {

    private ArrayList<Beneficiary> items;
    private final BeneficiaryActionListener listener;
    private final Context context;
    private final String color;

    public RequestListAdapter(Context context, ArrayList<Beneficiary> items, BeneficiaryActionListener listener, String color)
    {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.color = color;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView statusText;
        final TextView actionText;
        final TextView titleText;
        final TextView numberText;
        final TextView subtitleText;
        private ItemViewHolder(View v) {
            super(v);
            statusText =  v.findViewById(R.id.user_status_view);
            actionText =  v.findViewById(R.id.attach_document);
            titleText = v.findViewById(R.id.title_view);
            numberText = v.findViewById(R.id.name_view);
            subtitleText = v.findViewById(R.id.subtitle_view);
        }
    }


    /**
     * Swaps the list reference and redraws every row, without per-item change events.
     */
    public void setItems(ArrayList<Beneficiary> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        Beneficiary item = items.get(position);

        holder.titleText.setText(item.getName());
        holder.numberText.setText(item.getVpa());
        holder.subtitleText.setText(item.getTransferLimit());
        holder.statusText.setText(item.getStatus());
        // Visibility is set in both branches because holders are reused. Setting it only for "Not
        // Approved" would leave the action showing on later rows bound to the same holder.
        if(item.getStatus().equalsIgnoreCase("Not Approved"))
        {
            holder.actionText.setVisibility(View.VISIBLE);
        }else {
            holder.actionText.setVisibility(View.GONE);
        }
        // Parsed on every bind, so a colour string that Color.parseColor cannot read throws here.
        int ivColor = Color.parseColor(color);
        holder.actionText.setText(context.getString(R.string.attach_document));
        holder.actionText.setTextColor(ivColor);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_beneficiary, parent, false);

        ItemViewHolder holder = new ItemViewHolder(view);

        TextView attachDoctext = view.findViewById(R.id.attach_document);
        ImageView deleteButton = view.findViewById(R.id.delete_button);
        attachDoctext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION is returned when the row was removed or the data changed before the
                // next layout. The click is then ignored instead of indexing a stale position.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;

                RequestParams params = new RequestParams();
                params.setBeneficiaryVpa(items.get(pos).getVpa());
                params.setTransferLimit(items.get(pos).getTransferLimit());
                params.setBeneficiaryName(items.get(pos).getName());
                listener.onApprove(params);

            }
        });

        // Uses the same position lookup and parameter copy as the attach action, but reports to
        // onDelete.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                RequestParams params = new RequestParams();
                params.setBeneficiaryVpa(items.get(pos).getVpa());
                params.setTransferLimit(items.get(pos).getTransferLimit());
                params.setBeneficiaryName(items.get(pos).getName());
                listener.onDelete(params);
            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

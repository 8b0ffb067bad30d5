/*
 * Rows are plain padded TextViews built in code, one for each AccountItem. Binding writes the name
 * with an optional line for mobile number and MMID, and highlights the row at selection. A tap
 * reads the row's current position, copies that item's fields into a new RequestParams and passes
 * it to the listener.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A dialog's list of IMPS beneficiaries (name, mobile number / MMID); a tap hands the beneficiary to the
 * listener's onBeneficiarySelected as title (mobile number), subtitle (name), value (transfer limit), detail
 * (MMID) and position. selection is the position shown as chosen.
 */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ViewHolder> {

    private final ArrayList<AccountItem> items;
    private final AccountSelectionListener listener;
    /**
     * Fixed at construction; a tap does not move it, so the highlighted row only changes when a
     * new adapter is made.
     */
    private final int selection;

    public ItemListAdapter(ArrayList<AccountItem> items, AccountSelectionListener listener, int selection) {
        this.items = items;
        this.listener = listener;
        this.selection = selection;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ViewHolder(TextView view) {
            super(view);
            text = view;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Converts 14 dp to pixels: at density 2.0 pad is 28 px, and at density 1.5 it is 21 px,
        // with the cast dropping any fraction.
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccountItem item = items.get(position);
        // The second line only appears when a mobile number is present; if the number is set but
        // the MMID is null, concatenation prints "null" after the slash.
        String subtitle = item.getMobileNumber() == null ? "" : "\n" + item.getMobileNumber() + " / " + item.getMmidCode();
        holder.text.setText((item.getName() == null ? "" : item.getName()) + subtitle);
        holder.text.setSelected(position == selection);
        holder.text.setOnClickListener(v -> {
            // Uses the position at tap time rather than the bound one, so the right item is sent
            // after inserts or removals; NO_POSITION means the row is going away and the tap is
            // dropped.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            RequestParams params = new RequestParams();
            params.setTitle(items.get(at).getMobileNumber());
            params.setSubtitle(items.get(at).getName());
            params.setValue(items.get(at).getTransferLimit());
            params.setDetail(items.get(at).getMmidCode());
            // The position travels as a decimal string, for example "3".
            params.setPosition(String.valueOf(at));
            listener.onBeneficiarySelected(params);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

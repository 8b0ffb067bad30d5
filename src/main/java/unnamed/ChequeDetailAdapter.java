/*
 * Shows ChequeDetail items in row_services_item rows. The cheque number is the title, and date,
 * amount and status, joined by two spaces, form the subtitle.
 */
package unnamed;

import com.altetix.cedge.cedge.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lists ChequeDetail rows (item.getChequeNumber() over item.getDate() + "  " + item.getAmount() + "  " + item.getStatus()).
 */
public class ChequeDetailAdapter extends RecyclerView.Adapter<ChequeDetailAdapter.ViewHolder> {

    private final List<ChequeDetail> items;

    public ChequeDetailAdapter(List<ChequeDetail> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_services_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChequeDetail item = items.get(position);
        holder.title.setText(item.getChequeNumber());
        // String concatenation writes a null field as the text "null". For example, amount "500"
        // with a null status gives a subtitle ending "500  null".
        holder.subtitle.setText(item.getDate() + "  " + item.getAmount() + "  " + item.getStatus());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        ViewHolder(View view) {
            super(view);
            // Both views are found once per row, so rowTitle and rowSubtitle must be present in
            // row_services_item.
            title = view.findViewById(R.id.rowTitle);
            subtitle = view.findViewById(R.id.rowSubtitle);
        }
    }
}

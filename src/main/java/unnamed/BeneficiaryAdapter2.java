/*
 * Click handlers are attached once per row view in onCreateViewHolder and resolve the tapped row
 * only when clicked, so recycled views act on the row they show. onBindViewHolder builds the title
 * line from three fields and puts the IFSC on the number line. toParams hands over fewer fields
 * than BeneficiaryAdapter: status, beneficiary name and amount stay unset, and no MMID fallback is
 * used. updateList replaces the list that both binding and click handlers read.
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

/**
 * Shows other-bank beneficiaries: account number, separator and name, IFSC, transfer limit and
 * status. Edit, delete and approve (shown only for "Not Approved") pass the row to the listener:
 * the other-bank screen reads the limit as mobileNo and shows the IFSC as branchName.
 */
public class BeneficiaryAdapter2 extends RecyclerView.Adapter<BeneficiaryAdapter2.ViewHolder> {
    /**
     * The caller's list itself; the adapter reads it at bind time and at tap time.
     */
    private ArrayList<Beneficiary> items;
    private final Context context;
    private final BeneficiaryActionListener listener;
    /**
     * Parsed by Color.parseColor on each bind, so it must be a form it accepts, such as "#RRGGBB"
     * or a colour name it knows.
     */
    private final String color;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView numberView;
        final TextView limitView;
        final TextView statusView;
        final TextView approveView;
        final ImageView editButton;
        final ImageView deleteButton;
        private ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.beneficiary_name);
            numberView = itemView.findViewById(R.id.beneficiary_number);
            limitView = itemView.findViewById(R.id.beneficiary_limit);
            statusView = itemView.findViewById(R.id.beneficiary_status);
            approveView = itemView.findViewById(R.id.beneficiary_approve);
            editButton = itemView.findViewById(R.id.beneficiary_edit);
            deleteButton = itemView.findViewById(R.id.beneficiary_delete);
        }
    }

    public BeneficiaryAdapter2(Context context, ArrayList<Beneficiary> items, BeneficiaryActionListener listener, String color) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.color = color;
    }

    /**
     * Swaps the list and redraws every row.
     */
    public void updateList(ArrayList<Beneficiary> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_beneficiary, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.editButton.setOnClickListener(v -> {
            // A holder whose row is being removed reports NO_POSITION; the tap is then ignored
            // instead of indexing the list with -1.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onEdit(toParams(items.get(holder.getAdapterPosition())));
        });
        holder.deleteButton.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onDelete(toParams(items.get(holder.getAdapterPosition())));
        });
        holder.approveView.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onApprove(toParams(items.get(holder.getAdapterPosition())));
        });
        return holder;
    }

    private static RequestParams toParams(Beneficiary item) {
        RequestParams params = new RequestParams();
        // A null account number is passed on as null here; no other field stands in for it.
        params.setAccountNumber(item.getAccountNumber());
        params.setName(item.getName());
        params.setIfscCode(item.getIfscCode());
        params.setMobileNo(item.getTransferLimit());
        params.setBranchName(item.getIfscCode());
        return params;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Beneficiary item = items.get(position);
        // Plain concatenation with single spaces: account "0012345", separator "-" and name
        // "Savings" give "0012345 - Savings"; a null part prints as "null".
        holder.nameView.setText(item.getAccountNumber() + " " + item.getSeparator() + " " + item.getName());
        holder.numberView.setText(item.getIfscCode());
        holder.limitView.setText(item.getTransferLimit());
        holder.statusView.setText(item.getStatus());
        holder.approveView.setTextColor(Color.parseColor(color));
        // Only a status equal to "Not Approved", ignoring case, shows the approve link; null or
        // any other status hides it, which also resets recycled views.
        holder.approveView.setVisibility("Not Approved".equalsIgnoreCase(item.getStatus()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Renders AccountItem rows for a spinner, using one row layout for both the closed view and the
 * dropdown list. Each row caches its label in a RowHolder kept as the view's tag, so recycled
 * views skip findViewById. The text shown depends on the accountType given at construction.
 */
package unnamed;

import com.altetix.cedge.cedge.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class DropDownItemAdapter extends ArrayAdapter<AccountItem> {

    private final ArrayList<AccountItem> items;
    private final Context context;
    String accountType;

    public DropDownItemAdapter(Context context, int textViewResourceId, ArrayList<AccountItem> objects, String accountType) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.context = context;
        this.accountType=accountType;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        // Delegating keeps dropdown rows identical to the selected-item view.
        return getView(position, cnvtView, prnt);
    }
    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        RowHolder holder;
        View view = cnvtView;

        // A null convertView means no recycled row exists, so one is inflated without attaching it
        // to the parent. Otherwise the tag set in this branch earlier holds the holder.
        if (cnvtView == null) {
            holder = new RowHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_spinner_dropdown, prnt, false);

            holder.label = view.findViewById(R.id.spinnerTarget);

            view.setTag(holder);
        } else {
            holder = (RowHolder) view.getTag();
        }

        // accountType must be non-null here. For CHEQUEBOOK, the entry whose account number equals
        // the apply_cheque_book string is shown alone, and other entries get the number, a space
        // and the description, e.g. "1234 Savings".
        if(accountType.equalsIgnoreCase("CHEQUEBOOK")) {
            if(items.get(pos).getAccountNumber().equalsIgnoreCase(context.getString(R.string.apply_cheque_book))) {
                holder.label.setText(items.get(pos).getAccountNumber());
            } else {
                holder.label.setText(items.get(pos).getAccountNumber() + " " + items.get(pos).getAccountDescription());
            }
        }
        else {
            holder.label.setText(items.get(pos).getAccountNumber());
        }

        return view;
    }

    private static class RowHolder {
        TextView label;
    }
}

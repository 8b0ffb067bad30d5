/*
 * Array adapter that shows each CardItem as a single text row, using its other-bank name or its
 * bank name depending on the bankCode given at construction. Drop-down rows go through the same
 * getView, and recycled rows reuse a tagged holder so the TextView is looked up only once per
 * inflated view.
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

public class BankListAdapter2 extends ArrayAdapter<CardItem>
{
    private final Context context;
    private final ArrayList<CardItem> items;
    /**
     * Must be non-null: getView calls equalsIgnoreCase on it for every row.
     */
    String bankCode;

    public BankListAdapter2(Context context, int textViewResourceId, ArrayList<CardItem> items,String bankCode)
    {
        super(context, textViewResourceId, items);
        this.items = items;
        this.context = context;
        this.bankCode = bankCode;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // Inflates only when there is no recycled row; the holder stored as the view's tag saves
        // the findViewById call when the row is reused.
        if (convertView == null)
        {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.mb_bank_list_row2, parent, false);

            holder.label = (TextView) convertView.findViewById(R.id.txtview_text);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Matching is case-insensitive, so "OtherBank" also selects the other-bank name.
        if (bankCode.equalsIgnoreCase("otherbank"))
        {
            holder.label.setText(items.get(position).getOtherBankName());
        }
        else
            {
            holder.label.setText(items.get(position).getBankName());
        }
        return convertView;
    }


    private static class ViewHolder {
        TextView label;
    }

}

/*
 * An ArrayAdapter whose getView inflates row_spinner_text itself. Because getDropDownView
 * delegates to getView, the closed spinner and its dropdown show the same row, with one string per
 * position.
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

/**
 * Shows a list of strings in a spinner, one per row, in the closed spinner and in its dropdown.
 */
public class StringSpinnerAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final ArrayList<String> items;

    public StringSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView is reused and only its text is replaced; only new rows are
        // inflated.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_spinner_text, parent, false);
        }
        TextView label = view.findViewById(R.id.spinner_row_text);
        // Reads from the list passed in, the same list the superclass holds, so positions stay in
        // step with the superclass's count.
        label.setText(items.get(position));
        return view;
    }
}

package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The osta validity choices of a payment source (1 hour, 1 day, 1 week, no limit) with one
 * checked; its value is the validity in hours that the server takes as ostaTTLInHrs.
 */
public class ValidityAdapter extends RecyclerView.Adapter<ValidityAdapter.ViewHolder> {

    /** The hours of each choice, in the order of the options (see OstaCardUtils.hoursToIndex). */
    private static final String[] HOURS = {"1", "24", "168", "0"};

    private final List<String> options;
    private int selectedPosition;

    public ValidityAdapter(List<String> options, int selectedPosition) {
        this.options = options;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public String getSelectedValue() {
        return HOURS[selectedPosition];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new ViewHolder((CheckedTextView) view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(options.get(position));
        holder.textView.setChecked(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView textView;

        ViewHolder(CheckedTextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}

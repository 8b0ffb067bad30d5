/*
 * One selectedIndex is shared by the click handler and by binding. A tap stores the new index,
 * reports the code and redraws every row, and binding checks the radio button only on the row at
 * that index, so exactly one row shows as checked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;

import java.util.ArrayList;

/**
 * Single-choice list of languages. The row at the given index starts checked and its code is
 * reported at once, so the screen has a choice even before any tap; a tap checks the row and
 * reports its code.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private final ArrayList<LanguageItem> items;
    private final LanguageListener listener;
    private int selectedIndex;

    public LanguageAdapter(ArrayList<LanguageItem> items, LanguageListener listener, int selectedIndex) {
        this.items = items;
        this.listener = listener;
        // An index past the end falls back to 0, so with three items an index of 5 becomes 0; a
        // negative index is kept, and items.get then throws below when the list has items.
        this.selectedIndex = selectedIndex < items.size() ? selectedIndex : 0;
        // With an empty list no code is reported at start, and with no rows there is nothing to
        // tap either.
        if (!items.isEmpty()) {
            listener.onLanguageSelected(items.get(this.selectedIndex).getCode());
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        final LanguageViewHolder holder = new LanguageViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time; NO_POSITION during a removal drops the tap.
                int position = holder.getLayoutPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedIndex = position;
                listener.onLanguageSelected(items.get(position).getCode());
                // A full refresh is used because the row that was checked before must be rebound
                // to clear its radio button.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        LanguageItem item = items.get(position);
        holder.nameView.setText(item.getName());
        holder.nativeNameView.setText(item.getNativeName());
        // The checked state comes only from selectedIndex, so a recycled holder never keeps the
        // check from its last row.
        holder.radioButton.setChecked(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView nativeNameView;
        final RadioButton radioButton;

        LanguageViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_language_name);
            nativeNameView = view.findViewById(R.id.tv_language_native);
            radioButton = view.findViewById(R.id.rb_language);
        }
    }
}

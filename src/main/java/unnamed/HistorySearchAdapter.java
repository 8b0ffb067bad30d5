/*
 * Filters the search history shown in a list: allCards keeps the full copy given through
 * updateItems, and shownCards holds the subset on screen. getFilter's performFiltering builds a
 * new subset off the UI thread, keeping cards whose merchant name, osta number or display amount
 * contains the lowercased, trimmed query. publishResults then swaps that subset in and refreshes
 * the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.base.model.OstaCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search page's results: the history's ostas whose merchant, number or amount contains the
 * query (any case); an empty query shows them all.
 */
public class HistorySearchAdapter extends RecyclerView.Adapter<HistorySearchAdapter.ResultViewHolder>
        implements Filterable {
    private List<OstaCard> allCards = new ArrayList<>();
    private List<OstaCard> shownCards = new ArrayList<>();

    /** historyData is the history page's list of OstaCard (null before it has loaded); context is the caller's. */
    public HistorySearchAdapter(Context context, Object historyData) {
        updateItems(historyData);
    }

    @SuppressWarnings("unchecked")
    public void updateItems(Object historyData) {
        // Copies the caller's list, so later changes to it do not reach the adapter; an object
        // that is not a List fails here with a ClassCastException.
        allCards = historyData == null ? new ArrayList<>() : new ArrayList<>((List<OstaCard>) historyData);
        // Resets the visible rows to every card, dropping any filter in effect.
        shownCards = new ArrayList<>(allCards);
        notifyDataSetChanged();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResultViewHolder(SearchListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        OstaCard card = shownCards.get(position);
        holder.binding.titleText.setText(OstaCardUtils.getMerchantOrOstaId(card));
        holder.binding.amountText.setText(OstaCardUtils.getDisplayAmount(card));
        // Prefers the used time and falls back to the issue time.
        String time = card.getUsedTime() != null ? card.getUsedTime() : card.getIssueTime();
        try {
            holder.binding.dateText.setText(DateUtils.formatDateTime(Long.parseLong(time)));
        } catch (NumberFormatException e) {
            // A non-numeric time is shown as it is; a null time also makes parseLong throw, and
            // the date shows empty.
            holder.binding.dateText.setText(time != null ? time : "");
        }
    }

    @Override
    public int getItemCount() {
        return shownCards.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // Normalized once so that every comparison ignores case. For example, " Cafe "
                // becomes "cafe" and matches a merchant named "Blue CAFE". A null or blank query
                // keeps every card.
                String text = query == null ? "" : query.toString().toLowerCase(Locale.ROOT).trim();
                List<OstaCard> found = new ArrayList<>();
                for (OstaCard card : allCards) {
                    if (text.isEmpty() || matches(card, text)) {
                        found.add(card);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // Runs on the UI thread, so replacing the list and notifying here stays in step
                // with the RecyclerView.
                shownCards = (List<OstaCard>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private static boolean matches(OstaCard card, String text) {
        return contains(card.getMerchantName(), text) || contains(card.getOsta(), text)
                || contains(OstaCardUtils.getDisplayAmount(card), text);
    }

    private static boolean contains(String value, String text) {
        // Null fields never match.
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }

    static class ResultViewHolder extends RecyclerView.ViewHolder {
        final SearchListItemBinding binding;

        ResultViewHolder(SearchListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

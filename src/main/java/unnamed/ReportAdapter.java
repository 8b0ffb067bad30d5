/*
 * Feeds a RecyclerView from lists handed to submitList. ListAdapter diffs each new list against
 * the old one with DIFF. onCreateViewHolder inflates a SearchListItemBinding row, and
 * onBindViewHolder fills its title, amount and date from the card at that position through
 * OstaCardUtils and DateUtils.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.base.model.OstaCard;

import java.util.Objects;

/**
 * The report preview's rows: the merchant (or osta number), amount and time of each osta of the
 * period.
 */
public class ReportAdapter extends ListAdapter<OstaCard, ReportAdapter.ReportViewHolder> {
    private static final DiffUtil.ItemCallback<OstaCard> DIFF = new DiffUtil.ItemCallback<OstaCard>() {
        @Override
        public boolean areItemsTheSame(@NonNull OstaCard oldItem, @NonNull OstaCard newItem) {
            // Rows are matched by osta id, and Objects.equals counts two null ids as equal, so
            // cards without an id share one identity for diffing.
            return Objects.equals(oldItem.getOsta(), newItem.getOsta());
        }

        @Override
        public boolean areContentsTheSame(@NonNull OstaCard oldItem, @NonNull OstaCard newItem) {
            // For a matched row, only the display amount and the used time decide whether it is
            // rebound.
            return Objects.equals(OstaCardUtils.getDisplayAmount(oldItem), OstaCardUtils.getDisplayAmount(newItem))
                    && Objects.equals(oldItem.getUsedTime(), newItem.getUsedTime());
        }
    };

    private ReportLoadState loadState;

    /** context is the report screen. */
    public ReportAdapter(Context context) {
        super(DIFF);
    }

    public void setLoadState(ReportLoadState state) {
        this.loadState = state;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself.
        return new ReportViewHolder(SearchListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        OstaCard card = getItem(position);
        holder.binding.titleText.setText(OstaCardUtils.getMerchantOrOstaId(card));
        holder.binding.amountText.setText(OstaCardUtils.getDisplayAmount(card));
        // Uses the used time when set, else the issue time; the chosen string must parse with
        // Long.parseLong, which throws NumberFormatException on null or non-digit text.
        holder.binding.dateText.setText(DateUtils.formatDateTime(Long.parseLong(card.getUsedTime() != null ? card.getUsedTime() : card.getIssueTime())));
    }

    static class ReportViewHolder extends RecyclerView.ViewHolder {
        final SearchListItemBinding binding;

        ReportViewHolder(SearchListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

/*
 * Shows a list of cards in a RecyclerView as one expandable row per card, each row built from an
 * ItemCardBinding. onBindViewHolder passes the card at a position to the holder's bind, which
 * fills the header and sets the row's expanded state. Tapping the header toggles expansion and
 * fills the detail panel only when the row opens. The holder's dispute button hands the row's
 * shown texts and the card's data to LoginNavigator.openDispute.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.OstaCard;

import java.util.Arrays;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    private final Activity activity;
    /**
     * Held by reference, not copied; adapter positions index straight into this list.
     */
    private final List<OstaCard> cards;

    /**
     * When true, bind opens every row with its details filled; when false, bind collapses any
     * reused row that is still expanded.
     */
    private boolean showDetails;

    public CardAdapter(Activity activity, List<OstaCard> data) {
        this.activity = activity;
        this.cards = data;
    }

    public OstaCard getItem(int position) {
        return cards.get(position);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCardBinding binding = ItemCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CardViewHolder(binding);
    }

    // Item count.
    @Override
    public int getItemCount() {
        return cards.size();
    }

    protected class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemCardBinding binding;

        public CardViewHolder(@NonNull ItemCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Reads the current expanded state instead of a stored flag, so each tap flips what is
         * shown. Details are filled only on expand, so collapsing skips that work.
         */
        private void onToggleClicked(OstaCard item, View it) {
            if (binding.expandableLayout.isExpanded()) {
                binding.expandableLayout.collapse();
                binding.details.detailsContainer.setVisibility(View.GONE);
                binding.expandIcon.setImageResource(R.drawable.ic_expand);
                binding.expandIcon.setBackground(null);
            } else {
                binding.expandableLayout.expand();
                binding.details.detailsContainer.setVisibility(View.VISIBLE);
                binding.expandIcon.setImageResource(R.drawable.ic_collapse);
                binding.expandIcon.setBackgroundResource(R.drawable.bg_expand_icon);
                bindDetails(item);
            }
        }

        /**
         * Fills the detail panel from the card. Issue and used times are parsed with
         * Long.parseLong, which throws on text that is not a decimal long.
         */
        private void bindDetails(OstaCard item) {
            binding.details.bankNameText.setText(item.getBankName());
            binding.details.accountNumberText.setText(item.getAccountNumber());
            binding.details.expiryText.setText(item.getExpiryTime());
            binding.details.amountText.setText(OstaCardUtils.getDisplayAmount(item));
            binding.details.issueTimeText.setText(DateUtils.formatDateTime(Long.parseLong(item.getIssueTime())));
            binding.details.usageTitleText.setText(OstaCardUtils.getMerchantOrDefault(activity, item));
            // The dispute button starts hidden on every fill, and the holder itself receives its
            // clicks.
            binding.details.disputeButton.setVisibility(View.GONE);
            binding.details.disputeButton.setOnClickListener(this);

            int visibility = OstaCardUtils.getMerchantNameVisibility(item);
            binding.details.merchantNameText.setVisibility(visibility);
            binding.details.merchantLabel.setVisibility(visibility);
            // Merchant name and used time are shown only for processed or in-dispute cards; any
            // other status shows "---" in both.
            if (item.getStatus().equals(OstaConstants.SourceStatus.PROCESSED.getStatus()) || item.getStatus().equals(OstaConstants.SourceStatus.IN_DISPUTE.getStatus())) {
                binding.details.merchantNameText.setText(item.getMerchantName());
                // The placeholder stays when the card has no used time.
                binding.details.usedTimeText.setText("---");
                if (item.getUsedTime() != null)
                    binding.details.usedTimeText.setText(DateUtils.formatDateTime(Long.parseLong(item.getUsedTime())));
            } else {
                binding.details.merchantNameText.setText("---");
                binding.details.usedTimeText.setText("---");
            }
        }

        void bind(OstaCard item) {
            binding.titleText.setText(OstaCardUtils.getMerchantOrDefault(activity, item));
            binding.amountText.setText(String.format("₹%s", OstaCardUtils.getDisplayAmount(item)));
            binding.dateText.setText(DateUtils.formatDateTime(Long.parseLong(item.getIssueTime())));
            // The status code indexes the card_status_list array directly, so every code must be a
            // valid position in it.
            final List<String> statuses = Arrays.asList(activity.getResources().getStringArray(R.array.card_status_list));
            binding.statusText.setText(statuses.get(item.getStatus()));
            // A settled card with no used amount shows the fourth status string instead.
            if (item.getStatus().equals(OstaConstants.SourceStatus.SETTLED.getStatus()) && item.getUsedAmount() == null)
                binding.statusText.setText(statuses.get(3));
            // A new listener is set on each bind, so the tap acts on the card now bound to this
            // reused holder.
            binding.headerLayout.setOnClickListener(v -> onToggleClicked(item, v));

            // With showDetails set, collapsed rows open with details filled. A row that is already
            // expanded has its details filled again; without showDetails it is collapsed.
            if (showDetails && !binding.expandableLayout.isExpanded()) {
                binding.expandableLayout.expand();
                binding.details.detailsContainer.setVisibility(View.VISIBLE);
                binding.expandIcon.setImageResource(R.drawable.ic_collapse);
                binding.expandIcon.setBackgroundResource(R.drawable.bg_expand_icon);
                bindDetails(item);
            } else if (showDetails) {
                bindDetails(item);
            } else if (binding.expandableLayout.isExpanded()) {
                // Holders are reused, so a row that was expanded for an earlier card would
                // otherwise stay open for this one.
                binding.expandableLayout.collapse();
                binding.details.detailsContainer.setVisibility(View.GONE);
                binding.expandIcon.setImageResource(R.drawable.ic_expand);
                binding.expandIcon.setBackground(null);
            }
        }

        @Override
        public void onClick(View view) {
            // A holder no longer tied to a position has no card to look up, so the click is
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (view == binding.details.disputeButton) {
                // Title, amount, date and status are read back from the row's text. The currency
                // sign is stripped from the amount, so "₹250" is passed as "250".
                LoginNavigator.openDispute(activity, null,
                        getItem(getAdapterPosition()).getUsedTime(), binding.titleText.getText().toString(),
                        binding.amountText.getText().toString().replace("₹", ""), binding.dateText.getText().toString(),
                        binding.statusText.getText().toString(), getItem(getAdapterPosition()).getOsta(), androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
            }
        }
    }
}

/*
 * Feeds a RecyclerView with one row per card. Each row has a header showing description, rupee
 * amount, date and status, plus an expandable panel that bindDetails fills only when the row is
 * opened. The panel's dispute button opens a dispute screen or an options dialog, while the retry
 * and action buttons report to the CardActionListener with an action code. The listener and
 * dispute options come only from the four-argument constructor, and without a listener the dispute
 * and retry buttons stay hidden. filterType and autoEnable live on the adapter, so every holder
 * reads and writes the same values.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;
import com.rensanor.ostabase.base.model.OstaCard;

import java.util.Arrays;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> implements ReportFilterListener {
    private final List<OstaCard> cards;
    private final Activity activity;
    /**
     * Indexed by the numeric key picked in the dispute options dialog; stays null with the
     * two-argument constructor.
     */
    private List<FastagDisputeOptions> disputeOptions;
    private CardActionListener listener;
    /**
     * Overwritten on every bindDetails call, so it holds the transaction type of whichever card
     * was detailed last, in any holder.
     */
    private String filterType;
    /**
     * When true, bind expands each row and fills its details.
     */
    private boolean autoEnable;

    public CardListAdapter(Activity activity, List<OstaCard> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    public OstaCard getCard(int position) {
        return cards.get(position);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        OstaCard card = getCard(position);
        holder.bind(card);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCardBinding binding = ItemCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CardViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // A null card list is shown as an empty list.
        return cards != null ? cards.size() : 0;
    }

    @Override
    public void onFilterSelected(String key, String selectId) {

    }

    protected class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ItemCardBinding binding;

        public CardViewHolder(ItemCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Details are bound only on the expand path, so a panel opened here reflects the card
         * passed in.
         */
        private void toggleDetails(OstaCard card, View view) {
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
                bindDetails(card);
            }
        }

        private void openDisputeOption(String key, String selectId) {
            // The holder has no current adapter position (for example, its row was removed), so
            // there is no card to read.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // key comes from the options dialog and is parsed as an index, so key "2" selects
            // disputeOptions.get(2). Title, amount, date and status are read back from the header
            // views, with the rupee sign stripped so "₹150" passes as "150".
            LoginNavigator.openFastagDispute(activity, getCard(getAdapterPosition()), null,
                    getCard(getAdapterPosition()).getUsedTime(), getCard(getAdapterPosition()).getEncryptedOsta(), true,
                    disputeOptions.get(Integer.parseInt(key)), binding.titleText.getText().toString(),
                    binding.amountText.getText().toString().replace("₹", ""), binding.dateText.getText().toString(), binding.statusText.getText().toString(),
                    getCard(getAdapterPosition()).getOsta(), "", ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
        }

        private void bindDetails(OstaCard card) {
            binding.details.bankNameText.setText(card.getBankName());
            binding.details.accountNumberText.setText(card.getAccountNumber());
            binding.details.statusDetailText.setText(OstaCardUtils.getStatusText(card));
            binding.details.amountText.setText(String.format("₹%s", OstaCardUtils.getAmountString(card)));
            binding.details.issueTimeText.setText(DateUtils.formatDateTime(Long.parseLong(card.getIssueTime())));
            binding.details.usageTitleText.setText(OstaCardUtils.getCardUsageTitle(activity, card));

            // Dispute visibility comes from the card's used amount, then is forced to GONE just
            // below when there is no listener.
            int visibility = OstaCardUtils.getUsedAmountVisibility(card);
            binding.details.disputeButton.setVisibility(visibility);
            binding.details.disputeButton.setOnClickListener(this);
            binding.details.actionButton.setOnClickListener(this);

            if (listener == null) binding.details.disputeButton.setVisibility(View.GONE);

            // The action button is shown only when the card has a transaction type and a listener
            // exists; otherwise its visibility is left unchanged.
            filterType = OstaCardUtils.getTransactionType(card);
            if (filterType != null && listener != null)
                binding.details.actionButton.setVisibility(View.VISIBLE);

            if (filterType != null) {
                // Retry appears only with a listener, for recharge cards whose recharge status is
                // Pending or failed, or for bill cards whose bill-pay status is Pending or failed,
                // compared case-insensitively; every other case hides it.
                if (listener != null && filterType.equalsIgnoreCase("recharge") && (card.getRechargeStatus().equalsIgnoreCase("Pending") || card.getRechargeStatus().equalsIgnoreCase("failed"))) {
                    binding.details.retryButton.setVisibility(View.VISIBLE);
                    binding.details.retryButton.setOnClickListener(this);
                } else if (listener != null && filterType.equalsIgnoreCase("bill") && (card.getBillPayStatus().equalsIgnoreCase("Pending") || card.getBillPayStatus().equalsIgnoreCase("failed"))) {
                    binding.details.retryButton.setVisibility(View.VISIBLE);
                    binding.details.retryButton.setOnClickListener(this);
                } else {
                    binding.details.retryButton.setVisibility(View.GONE);
                }
            } else {
                binding.details.retryButton.setVisibility(View.GONE);
            }

            // Processed or in-dispute cards, or any card with usage details, show the status and
            // merchant rows. The used time stays "---" unless the card has one, which is parsed as
            // a long before formatting.
            if (card.getStatus().equals(OstaConstants.SourceStatus.PROCESSED.getStatus()) || card.getStatus().equals(OstaConstants.SourceStatus.IN_DISPUTE.getStatus()) || card.getUsageDetails() != null) {
                binding.details.statusDetailText.setVisibility(View.VISIBLE);
                binding.details.statusLabel.setVisibility(View.VISIBLE);
                binding.details.merchantLabel.setVisibility(View.VISIBLE);
                binding.details.merchantNameText.setVisibility(View.VISIBLE);
                binding.details.merchantNameText.setText(card.getMerchantName());
                binding.details.usedTimeText.setText("---");
                if (card.getUsedTime() != null)
                    binding.details.usedTimeText.setText(DateUtils.formatDateTime(Long.parseLong(card.getUsedTime())));
            } else {
                // This branch also resets the texts, because holders are reused and would
                // otherwise keep the previous card's merchant and time.
                binding.details.statusDetailText.setVisibility(View.GONE);
                binding.details.statusLabel.setVisibility(View.GONE);
                binding.details.merchantLabel.setVisibility(View.GONE);
                binding.details.merchantNameText.setVisibility(View.GONE);
                binding.details.merchantNameText.setText("---");
                binding.details.usedTimeText.setText("---");
            }
        }

        void bind(OstaCard card) {
            binding.titleText.setText(OstaCardUtils.truncateText(OstaCardUtils.getUsageDescription(activity, card)));
            binding.amountText.setText(String.format("₹%s", OstaCardUtils.getAmountString(card)));
            // Cards without a used time are dated by their issue time.
            binding.dateText.setText(DateUtils.formatDateTime(Long.parseLong(card.getUsedTime() != null ? card.getUsedTime() : card.getIssueTime())));
            try {
                String[] statusArray = activity.getResources().getStringArray(R.array.card_status_list);
                List<String> statusList = Arrays.asList(statusArray);
                // The card's status is used as an index into card_status_list, and a settled card
                // with no used amount shows entry 3 instead. A status outside the list throws, is
                // caught and logged, and leaves the status text as it was.
                binding.statusText.setText(statusList.get(card.getStatus()));

                if (card.getStatus().equals(OstaConstants.SourceStatus.SETTLED.getStatus()) && card.getUsedAmount() == null)
                    binding.statusText.setText(statusList.get(3));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Re-registered on every bind so the click toggles the card now bound, not one from an
            // earlier use of this holder.
            binding.headerLayout.setOnClickListener(v -> toggleDetails(card, v));

            // A reused holder can arrive still expanded: with autoEnable its panel is refilled for
            // the new card, otherwise it is collapsed.
            if (binding.expandableLayout.isExpanded()) {
                if (autoEnable) bindDetails(card);
                else toggleDetails(card, binding.headerLayout);
            }

            // Mirrors the expand branch of toggleDetails so that autoEnable rows open without a
            // click.
            if (autoEnable && !binding.expandableLayout.isExpanded()) {
                binding.expandableLayout.expand();
                binding.details.detailsContainer.setVisibility(View.VISIBLE);
                binding.expandIcon.setImageResource(R.drawable.ic_collapse);
                binding.expandIcon.setBackgroundResource(R.drawable.bg_expand_icon);

                bindDetails(card);
            }
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (v == binding.details.disputeButton) {
                // Disputes are refused while isWithinDay holds for the used time. Usage type "5.0"
                // shows the dispute options dialog, whose choice returns through
                // openDisputeOption; other types open the general dispute screen directly.
                if (DateUtils.isWithinDay(getCard(getAdapterPosition()).getUsedTime())) {
                    UiUtils.showToast(activity, activity.getString(R.string.dispute_not_available));
                } else {
                    if (getCard(getAdapterPosition()).getUsageType().equalsIgnoreCase("5.0")) {
                        List filteredOptions = DisputeOptionUtils.toOptionList(disputeOptions);

                        DialogProvider.getInstance().showOptions(activity, filteredOptions, this::openDisputeOption);
                    } else {
                        LoginNavigator.openDispute(activity, getCard(getAdapterPosition()),
                                getCard(getAdapterPosition()).getUsedTime(), binding.titleText.getText().toString(),
                                binding.amountText.getText().toString().replace("₹", ""), binding.dateText.getText().toString(), binding.statusText.getText().toString(),
                                getCard(getAdapterPosition()).getOsta(), ActivityOptionsCompat.makeSceneTransitionAnimation(activity));
                    }
                }
            } else if (v == binding.details.retryButton) {
                // Action codes passed to the listener are 0 for retry, 3 for the action button on
                // fastag-type cards, and 1 for other types.
                listener.onCardAction(getCard(getAdapterPosition()), 0);
            } else if (v == binding.details.actionButton) {
                String type = OstaCardUtils.getTransactionType(getCard(getAdapterPosition()));
                listener.onCardAction(getCard(getAdapterPosition()), type != null && type.equalsIgnoreCase("fastag") ? 3 : 1);
            }
        }
    }

    /**
     * Only this constructor supplies the listener and dispute options that enable the panel's
     * buttons.
     */
    public CardListAdapter(Activity activity, CardActionListener listener, List<OstaCard> cards, List<FastagDisputeOptions> disputeOptions) {
        this.activity = activity;
        this.cards = cards;
        this.disputeOptions = disputeOptions;
        this.listener = listener;
    }
}

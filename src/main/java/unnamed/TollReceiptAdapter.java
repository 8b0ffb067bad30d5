/*
 * Shows toll recharge receipts as expandable cards in a RecyclerView. Each holder fills the card
 * header from one receipt and installs a header click that expands or collapses a details panel.
 * Expanding fills the panel from that same receipt. The adapter-wide showDetails flag decides
 * during each bind whether a recycled card opens or closes.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.TollRechargeReceipt;

import java.util.List;

/**
 * onBindViewHolder binds the receipt at a position, onCreateViewHolder inflates a new card, and getItemCount reports the count. A null list
 * counts as 0, so getItem is never reached for it.
 */
public class TollReceiptAdapter extends RecyclerView.Adapter<TollReceiptAdapter.ReceiptViewHolder> {
    private final Activity activity;
    /**
     * Read on every bind; while true, each bound card opens with its details filled.
     */
    private boolean showDetails;
    private final List<TollRechargeReceipt> receipts;

    protected class ReceiptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Binding of one inflated card, reused for other receipts as the RecyclerView recycles
         * this holder.
         */
        private final ItemCardBinding binding;

        public ReceiptViewHolder(ItemCardBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
        }

        /**
         * view is not read here, which lets bind pass null when it closes a card.
         */
        private void toggleDetails(TollRechargeReceipt receipt, View view) {
            // Details are filled in only when expanding.
            if (this.binding.expandableLayout.isExpanded()) {
                this.binding.expandableLayout.collapse();
                this.binding.details.detailsContainer.setVisibility(View.GONE);
                this.binding.expandIcon.setImageResource(R.drawable.ic_expand);
                this.binding.expandIcon.setBackground(null);
                return;
            }
            this.binding.expandableLayout.expand();
            this.binding.details.detailsContainer.setVisibility(View.VISIBLE);
            this.binding.expandIcon.setImageResource(R.drawable.ic_collapse);
            this.binding.expandIcon.setBackgroundResource(R.drawable.bg_expand_icon);
            populateDetails(receipt);
        }

        @Override
        public void onClick(View view) {
        }

        private void populateDetails(TollRechargeReceipt receipt) {
            // The amount label uses getText, which keeps any styling in the string resource, while
            // referenceLabel takes the resource id directly.
            this.binding.details.amountLabel.setText(TollReceiptAdapter.this.activity.getText(R.string.recharge_amount_label));
            this.binding.details.amountValue.setText(receipt.getRechargeAmount());
            // A null or empty account number shows as three dashes, so "" becomes "---".
            this.binding.details.accountNumberValue.setText((receipt.getAccountNumber() == null || receipt.getAccountNumber().isEmpty()) ? "---" : receipt.getAccountNumber());
            this.binding.details.referenceLabel.setText(R.string.reference_id_label);
            this.binding.details.referenceValue.setText(receipt.getOstaTransactionRefId());
            // All optional rows are hidden on each fill, so no row carries over from an earlier
            // receipt shown in a recycled card.
            this.binding.details.extraRow.setVisibility(View.GONE);
            this.binding.details.firstOptionalRow.setVisibility(View.GONE);
            this.binding.details.secondOptionalRow.setVisibility(View.GONE);
            this.binding.details.firstOptionalRow.setVisibility(View.GONE);
            this.binding.details.secondOptionalRow.setVisibility(View.GONE);
            this.binding.details.thirdOptionalRow.setVisibility(View.GONE);
        }

        void bind(final TollRechargeReceipt receipt) {
            this.binding.vehicleNumberText.setText(receipt.getVehicleNumber());
            // Prefixes the rupee sign to whatever getAvailableAmount returns, so 250 shows as
            // ₹250.
            this.binding.availableAmountText.setText(String.format("₹%s", receipt.getAvailableAmount()));
            // getDateAndTime must hold a decimal number, since it is parsed to a long before
            // formatting; anything else throws NumberFormatException and the bind fails.
            this.binding.dateText.setText(DateUtils.formatDateTime(Long.parseLong(receipt.getDateAndTime())));
            this.binding.titleText.setText(TollReceiptAdapter.this.activity.getString(R.string.receipt_title));
            // A new listener replaces the previous one on each bind, so a recycled card toggles
            // the receipt it now shows and not an earlier one.
            this.binding.headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TollReceiptAdapter.ReceiptViewHolder.this.toggleDetails(receipt, view);
                }
            });
            // A card already expanded has its details refilled for this receipt, and one left
            // expanded while details are not shown is collapsed.
            if (TollReceiptAdapter.this.showDetails && !this.binding.expandableLayout.isExpanded()) {
                this.binding.expandableLayout.expand();
                this.binding.details.detailsContainer.setVisibility(View.VISIBLE);
                this.binding.expandIcon.setImageResource(R.drawable.ic_collapse);
                this.binding.expandIcon.setBackgroundResource(R.drawable.bg_expand_icon);
                populateDetails(receipt);
            } else if (TollReceiptAdapter.this.showDetails) {
                populateDetails(receipt);
            } else if (this.binding.expandableLayout.isExpanded()) {
                // The card is expanded here, so toggleDetails takes its collapse branch.
                toggleDetails(receipt, null);
            }
        }
    }

    public TollReceiptAdapter(Activity activity, List<TollRechargeReceipt> receipts) {
        this.activity = activity;
        this.receipts = receipts;
    }

    public TollRechargeReceipt getItem(int position) {
        return this.receipts.get(position);
    }

    @Override
    public void onBindViewHolder(ReceiptViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds item views itself; parent is still
        // passed so the card gets layout params from it.
        ItemCardBinding itemCardBinding = ItemCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ReceiptViewHolder(itemCardBinding);
    }

    @Override
    public int getItemCount() {
        List<TollRechargeReceipt> list = this.receipts;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}

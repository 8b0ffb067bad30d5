package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rensanor.ostabase.base.model.OstaCard;

import java.util.List;

/**
 * The user's osta cards on the home page: number, amount, merchant and status of each; a tap opens
 * the osta's detail screen.
 */
public class OstaCardAdapter extends RecyclerView.Adapter<OstaCardAdapter.CardViewHolder> {
    private final Activity activity;
    private List<OstaCard> cards;
    private Fragment fragment;

    public OstaCardAdapter(Activity activity, List<OstaCard> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    /** The cards of the FASTag page: a tap opens the FASTag osta's detail screen instead. */
    public OstaCardAdapter(Fragment fragment, Activity activity, List<OstaCard> cards) {
        this(activity, cards);
        this.fragment = fragment;
    }

    /** Told which card was tapped when the list is used to pick the card to pay with. */
    public interface Callback {
        void onCardSelected(int position);
    }

    private Callback selectionCallback;
    private int selectedPosition = RecyclerView.NO_POSITION;

    /** A list to pick from: the first card is selected at start, a tap selects another. */
    public OstaCardAdapter(Activity activity, List<OstaCard> cards, Callback selectionCallback) {
        this(activity, cards);
        this.selectionCallback = selectionCallback;
        this.selectedPosition = cards.isEmpty() ? RecyclerView.NO_POSITION : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /** The selected card's id, or "" when there is none. */
    public String getSelectedId() {
        return selectedPosition == RecyclerView.NO_POSITION ? "" : String.valueOf(cards.get(selectedPosition).getCardId());
    }

    /** The selected card's osta number, or "" when there is none. */
    public String getSelectedOsta() {
        return selectedPosition == RecyclerView.NO_POSITION ? "" : cards.get(selectedPosition).getOsta();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(OstaListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        OstaCard card = cards.get(position);
        holder.binding.ostaText.setText(card.getOsta());
        holder.binding.amountText.setText(OstaCardUtils.formatAmountSpan(card.getAmount()));
        holder.binding.merchantText.setText(OstaCardUtils.getMerchantOrOstaId(card));
        holder.binding.statusText.setText(OstaCardUtils.getStatusText(card));
        if (fragment != null) {
            // the detail screen lists the ostas of the card's source (toll/heirarchy/{cardId})
            holder.binding.getRoot().setOnClickListener(v -> LoginNavigator.openDetailFastagOsta(card, fragment, activity,
                    String.valueOf(card.getCardId()), ActivityOptionsCompat.makeBasic(), false));
            return;
        }
        if (selectionCallback != null) {
            holder.binding.cardContainer.setSelected(position == selectedPosition);
            holder.binding.cardContainer.setAlpha(position == selectedPosition ? 1f : 0.5f);
            holder.binding.getRoot().setOnClickListener(v -> {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                setSelected(holder.getAdapterPosition());
                selectionCallback.onCardSelected(selectedPosition);
            });
            return;
        }
        holder.binding.getRoot().setOnClickListener(v -> LoginNavigator.openOstaDetail(activity,
                card.getOsta(), ActivityOptionsCompat.makeBasic(), false));
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        final OstaListItemBinding binding;

        CardViewHolder(OstaListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** Set on a list built by the recharge amount filter (only the cards that cover the amount). */
    public boolean filtered;

    /** Shows another list of cards; a selection past its end falls back to the first card. */
    public void setCards(List<OstaCard> cards) {
        this.cards = cards;
        if (selectedPosition >= cards.size()
                || (selectionCallback != null && selectedPosition == RecyclerView.NO_POSITION)) {
            selectedPosition = cards.isEmpty() ? RecyclerView.NO_POSITION : 0;
        }
        notifyDataSetChanged();
    }

    /** Set by the recharge screen when the list is used to pick the card to pay with. */
    public boolean showSelection;

    /** The selected card's usage type, or "" when there is none. */
    public String getSelectedCardType() {
        return selectedPosition == RecyclerView.NO_POSITION ? "" : cards.get(selectedPosition).getUsageType();
    }

    /** Shows only the given card (none when it is null). */
    public void updateItems(OstaCard card) {
        setCards(card == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(java.util.Collections.singletonList(card)));
    }
}

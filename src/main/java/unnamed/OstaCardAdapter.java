package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.rensanor.ostabase.base.model.OstaCard;
import com.rensanor.ostabase.base.views.ItemClickListener;

import java.util.List;

/**
 * The user's osta cards on the home page: number, amount, merchant and status of each; a tap opens
 * the osta's detail screen.
 */
public class OstaCardAdapter extends RecyclerView.Adapter<OstaCardAdapter.CardViewHolder> {
    private final Activity activity;
    private final List<OstaCard> cards;
    private ItemClickListener.Callback callback;

    public OstaCardAdapter(Activity activity, List<OstaCard> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    /** The cards of the FASTag page: a tap goes to the page's callback instead. */
    public OstaCardAdapter(ItemClickListener.Callback callback, Activity activity, List<OstaCard> cards) {
        this(activity, cards);
        this.callback = callback;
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
        if (callback != null) {
            holder.binding.getRoot().setOnClickListener(v -> callback.onItemClick(v, holder.getAdapterPosition()));
            return;
        }
        holder.binding.getRoot().setOnClickListener(v -> LoginNavigator.openOstaDetail(activity,
                new Gson().toJson(card), ActivityOptionsCompat.makeBasic(), false));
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
}

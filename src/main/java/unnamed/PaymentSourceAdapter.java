package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.List;

/**
 * The payment sources to pay from, in a row with one selected (the first at start); a tap selects
 * a source and tells the callback. The server knows a source by its card id.
 */
public class PaymentSourceAdapter extends RecyclerView.Adapter<PaymentSourceAdapter.ViewHolder> {

    public interface Callback {
        void onSourceSelected(int position);
    }

    private final List<PaymentSourceModel> sources;
    private final Callback callback;
    private int selectedPosition;

    public PaymentSourceAdapter(List<PaymentSourceModel> sources) {
        this(sources, null);
    }

    public PaymentSourceAdapter(List<PaymentSourceModel> sources, Callback callback) {
        this.sources = sources;
        this.callback = callback;
        this.selectedPosition = sources.isEmpty() ? RecyclerView.NO_POSITION : 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        setSelectedPosition(position);
    }

    /** The selected source, or null when there is none. */
    public PaymentSourceModel getSelectedSource() {
        return selectedPosition == RecyclerView.NO_POSITION ? null : sources.get(selectedPosition);
    }

    /** The selected source's card id, or "" when there is none. */
    public String getSelectedSourceId() {
        PaymentSourceModel source = getSelectedSource();
        return source == null ? "" : String.valueOf(source.getCardId());
    }

    public String getSelectedId() {
        return getSelectedSourceId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PaymentSourceItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.payment_source_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaymentSourceModel source = sources.get(position);
        holder.binding.bankLogo.setImageDrawable(TextFormatUtils.getDrawableByName(holder.itemView.getContext(),
                String.format("payment_img_%s", source.getMethodType())));
        holder.binding.bankName.setText(source.getBankName());
        holder.binding.maskedLogin.setText(source.getMaskedLogin());
        holder.binding.container.setSelected(position == selectedPosition);
        holder.binding.container.setAlpha(position == selectedPosition ? 1f : 0.5f);
        holder.binding.container.setOnClickListener(view -> {
            // the position as laid out: after a change of selection (notifyDataSetChanged) the adapter
            // position is unknown
            int at = holder.getLayoutPosition();
            setSelectedPosition(at);
            if (callback != null) {
                callback.onSourceSelected(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final PaymentSourceItemBinding binding;

        ViewHolder(PaymentSourceItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /** Set by the recharge screen when the list is used to pick the source to pay with. */
    public boolean showSelection;
}

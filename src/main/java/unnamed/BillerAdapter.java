/*
 * The adapter marks a row only when selectItem is called; a tap just reports the biller and its
 * position to the listener, which must call selectItem to move the mark. billers is left open to
 * subclasses, so a filtered list can replace it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.processosta.recharge.model.BBPSInputFieldModel;

import java.util.List;

/**
 * The billers (operators) of a category: name and coverage of each, the selected one marked; a tap
 * hands the biller to the listener.
 */
public class BillerAdapter extends RecyclerView.Adapter<BillerAdapter.ViewHolder> {
    protected List<BBPSInputFieldModel> billers;
    private final BillerClickListener listener;
    /**
     * NO_POSITION (-1) matches no row, so nothing is marked until selectItem runs.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public BillerAdapter(List<BBPSInputFieldModel> billers, BillerClickListener listener) {
        this.billers = billers;
        this.listener = listener;
    }

    public void selectItem(int position) {
        selectedPosition = position;
        // Both the old and the new marked rows need redrawing, so every row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(OperatorListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BBPSInputFieldModel biller = billers.get(position);
        holder.binding.billerName.setText(biller.getBillerName());
        holder.binding.coverageText.setText(biller.getCoverage());
        holder.binding.container.setSelected(position == selectedPosition);
        holder.binding.getRoot().setOnClickListener(v -> {
            // The position is read at tap time; a row being removed reports NO_POSITION and the
            // tap is dropped.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            listener.onBillerClick(billers.get(holder.getAdapterPosition()), holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return billers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final OperatorListItemBinding binding;

        ViewHolder(OperatorListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

/*
 * Binds each RechargeBillerModel's operator name into an OperatorListItemBinding row; this adapter
 * sets no click handling. The list is kept by reference, so the caller must notify the adapter
 * after changing it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.processosta.recharge.model.RechargeBillerModel;

import java.util.List;

/**
 * The prepaid operators of the biller picker, one name a row; the screen handles the taps.
 */
public class RechargeBillerAdapter extends RecyclerView.Adapter<RechargeBillerAdapter.ViewHolder> {
    private final List<RechargeBillerModel> billers;

    public RechargeBillerAdapter(List<RechargeBillerModel> billers) {
        this.billers = billers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the row itself.
        return new ViewHolder(OperatorListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.billerName.setText(billers.get(position).getOperator());
    }

    @Override
    public int getItemCount() {
        return billers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeping the binding lets onBindViewHolder set billerName directly, without looking up
         * views on every bind.
         */
        final OperatorListItemBinding binding;

        ViewHolder(OperatorListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

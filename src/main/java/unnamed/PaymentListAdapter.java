/*
 * Binds each payment source to a data-bound row and forwards taps on the row's three buttons to a
 * Listener the caller supplies. The list is kept as given, not copied, and getItemCount reads its
 * size on each call.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.List;

/**
 * The payment sources of the user, each with its bank logo, name and masked login and the edit,
 * settings and delete buttons, whose taps go to the listener.
 */
public class PaymentListAdapter extends RecyclerView.Adapter<PaymentListAdapter.ViewHolder> {

    /**
     * Callbacks for a row's buttons, each given the source bound to that row; delete also gets the
     * tapped view.
     */
    public interface Listener {
        void onDeleteClick(View view, PaymentSourceModel model);

        void onSettingsClick(PaymentSourceModel source);

        void onEditClick(PaymentSourceModel source);
    }

    private final Context context;
    private final List<PaymentSourceModel> sources;
    private final Listener listener;

    public PaymentListAdapter(Context context, List<PaymentSourceModel> sources, Listener listener) {
        this.context = context;
        this.sources = sources;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // DataBindingUtil inflates payment_list_item and returns its PaymentListItemBinding, whose
        // views the holder keeps.
        PaymentListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.payment_list_item, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PaymentSourceModel source = sources.get(position);
        // The logo is looked up by a drawable name built from the method type; a method type
        // "card" looks up "payment_img_card".
        holder.binding.ivBankLogo.setImageDrawable(TextFormatUtils.getDrawableByName(context,
                String.format("payment_img_%s", source.getMethodType())));
        holder.binding.tvBankName.setText(source.getBankName());
        holder.binding.tvMaskedLogin.setText(source.getMaskedLogin());
        // Listeners are set again on each bind so a recycled row reports the source now bound to
        // it, not an earlier one.
        holder.binding.btnEdit.setOnClickListener(view -> listener.onEditClick(source));
        holder.binding.btnSettings.setOnClickListener(view -> listener.onSettingsClick(source));
        holder.binding.btnDelete.setOnClickListener(view -> listener.onDeleteClick(view, source));
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final PaymentListItemBinding binding;

        ViewHolder(PaymentListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

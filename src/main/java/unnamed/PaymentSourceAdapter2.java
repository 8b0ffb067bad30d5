/*
 * Binds payment sources to rows showing the bank name and a subtitle that depends on status; the
 * image button is hidden on every bind. The row layout and the image button share one click
 * handler, which tells them apart by view identity. It then calls onVerify, onEdit or onItemClick
 * on the listener for the source at the holder's current position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.PaymentSourceModel;

import java.util.List;

public class PaymentSourceAdapter2 extends RecyclerView.Adapter<PaymentSourceAdapter2.PaymentSourceViewHolder> {

    /**
     * Used to resolve the subtitle colors and the status label string.
     */
    private final Context context;
    private final List<PaymentSourceModel> paymentSources;
    private final OnPaymentSourceActionListener listener;

    public PaymentSourceAdapter2(Context context, List<PaymentSourceModel> paymentSources, OnPaymentSourceActionListener listener) {
        super();
        this.context = context;
        this.paymentSources = paymentSources;
        this.listener = listener;
    }

    public PaymentSourceModel getPaymentSource(int position) {
        return paymentSources.get(position);
    }

    @Override
    public void onBindViewHolder(PaymentSourceAdapter2.PaymentSourceViewHolder holder, int i) {
        PaymentSourceModel paymentSource = getPaymentSource(i);
        holder.binding.titleText.setText(paymentSource.getBankName());

        // Hidden on each bind, so a recycled row never keeps a visible button from earlier.
        holder.binding.imageButton.setVisibility(View.GONE);
        // status 5 shows the masked login, any other status shows the status label
        if (paymentSource.getStatus() == 5) {
            // With status 5 and no masked login, the subtitle is cleared rather than left with old
            // text.
            if (paymentSource.getMaskedLogin() != null) {
                holder.binding.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.maskedLoginText));
                holder.binding.subtitleText.setText(paymentSource.getMaskedLogin());
            } else {
                holder.binding.subtitleText.setText("");
            }
        } else {
            holder.binding.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.sourceStatusText));
            // Every status other than 5 shows the same fixed label, whatever the status value.
            holder.binding.subtitleText.setText(context.getString(R.string.sourceStatusLabel));
        }
    }


    @Override
    public PaymentSourceAdapter2.PaymentSourceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageButtonLayoutBinding itemBinding = ImageButtonLayoutBinding.inflate(
                LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new PaymentSourceViewHolder(itemBinding);
    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no null check here.
        return paymentSources.size();
    }

    /**
     * Callbacks for row actions: a tap on the image button, or a row tap that leads to editing or
     * verifying.
     */
    public interface OnPaymentSourceActionListener {
        void onItemClick(View view, PaymentSourceModel paymentSourceModel);

        void onEdit(PaymentSourceModel paymentSourceModel);

        void onVerify(PaymentSourceModel paymentSourceModel);
    }

    protected class PaymentSourceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageButtonLayoutBinding binding;

        public PaymentSourceViewHolder(ImageButtonLayoutBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;

            // Both views use this holder as their listener; onClick compares the view to pick the
            // callback.
            binding.rootLayout.setOnClickListener(this);
            binding.imageButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Skipped while the adapter is changing, so getPaymentSource never receives -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final PaymentSourceModel paymentSource = getPaymentSource(getAdapterPosition());
            if (view == binding.imageButton) {
                listener.onItemClick(binding.imageButton, paymentSource);
            } else if (view == binding.rootLayout) {
                // For example, status 2 calls onVerify, while status 5 or any other value calls
                // onEdit.
                if (paymentSource.getStatus() == 2) {
                    listener.onVerify(paymentSource);
                } else {
                    listener.onEdit(paymentSource);
                }
            }
        }
    }
}

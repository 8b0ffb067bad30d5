/*
 * Shows each chargeback of a list as a HelpDetailListItemBinding row with merchant, amount, time,
 * reference id and a status message. A tap opens the comments screen for that chargeback. The
 * constructor keeps the caller's lists by reference, so rows and count follow the caller's list.
 * Context must be an Activity, because the tap's navigation and scene transition take one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.OstaConstants;
import com.rensanor.ostabase.base.model.Chargeback;
import com.rensanor.ostabase.base.model.FastagDisputeOptions;

import java.util.List;

/**
 * The disputes (chargebacks) of the history's summary: merchant, amount, time and the status
 * message of each; a tap opens the dispute's comments (and from there its documents).
 */
public class ChargebackAdapter extends RecyclerView.Adapter<ChargebackAdapter.ChargebackViewHolder> {
    private final Activity activity;
    private final List<Chargeback> chargebacks;
    private final List<FastagDisputeOptions> disputeOptions;

    /** context is the screen; disputeOptions are the dispute kinds the server offers. */
    public ChargebackAdapter(Context context, List<Chargeback> chargebacks, List<FastagDisputeOptions> disputeOptions) {
        // The cast throws ClassCastException if context is not an Activity, for example an
        // application context.
        this.activity = (Activity) context;
        this.chargebacks = chargebacks;
        this.disputeOptions = disputeOptions;
    }

    @Override
    public ChargebackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChargebackViewHolder(HelpDetailListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ChargebackViewHolder holder, int position) {
        Chargeback chargeback = chargebacks.get(position);
        holder.binding.billerText.setText(chargeback.getMerchantName());
        holder.binding.amountText.setText(chargeback.getAmount());
        holder.binding.dateText.setText(chargeback.getTime());
        holder.binding.referenceText.setText(chargeback.getOstaTransactionReferenceId());
        // The readable text is looked up from OstaConstants.disputeStatusMessages by the
        // chargeback's status on every bind; nothing is cached in the holder.
        holder.binding.statusText.setText(OstaConstants.disputeStatusMessages.get(chargeback.getStatus()));
        // The lambda captures this position's chargeback, and each bind replaces the listener. A
        // recycled holder therefore never opens the dispute of the row it showed before. The
        // dispute options and merchant name are passed along with it.
        holder.itemView.setOnClickListener(v -> LoginNavigator.openChargeBackComments(activity, disputeOptions, chargeback,
                chargeback.getMerchantName(), null, null, null,
                ActivityOptionsCompat.makeSceneTransitionAnimation(activity)));
    }

    @Override
    public int getItemCount() {
        return chargebacks.size();
    }

    static class ChargebackViewHolder extends RecyclerView.ViewHolder {
        final HelpDetailListItemBinding binding;

        ChargebackViewHolder(HelpDetailListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

/*
 * Shows a list of recharge plans in a RecyclerView, one inflated data-binding row per plan,
 * filling its amount, talk time, validity and description texts from the plan at that position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.recharge.model.ViewPlansModel;

import java.util.List;

/**
 * The recharge plans of one plan tab: price, talk time, validity and description of each; the
 * plan pages take a tap on a row as the chosen plan.
 */
public class RechargePlanAdapter1 extends RecyclerView.Adapter<RechargePlanAdapter1.ViewHolder> {

    private final List<ViewPlansModel> plans;

    public RechargePlanAdapter1(List<ViewPlansModel> plans) {
        // The given list is kept itself, not copied, so later changes by the caller show once the
        // adapter is notified; a null list fails at getItemCount.
        this.plans = plans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewPlansListItemsBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.view_plans_list_items, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewPlansModel plan = plans.get(position);
        Context context = holder.itemView.getContext();
        // Each value goes through a format string resource, so the surrounding wording comes from
        // resources and only the plan value is inserted.
        holder.binding.amountText.setText(context.getString(R.string.plan_amount_format, plan.getRechargeValue()));
        holder.binding.talkTimeText.setText(context.getString(R.string.plan_talk_time_format, plan.getRechargeTalkTime()));
        holder.binding.validityText.setText(context.getString(R.string.plan_validity_format, plan.getRechargeValidity()));
        holder.binding.descriptionText.setText(plan.getDescription());
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row binding is kept so onBindViewHolder sets texts directly without looking the
         * views up again.
         */
        final ViewPlansListItemsBinding binding;

        ViewHolder(ViewPlansListItemsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

/*
 * Shows each Fastag of the caller's list as one fastag_profile_list row, filling the name, mobile
 * number and e-mail through the row's binding. The list is kept by reference, so the owner must
 * call a notify method after changing it. A tap on a row hands the Fastag bound to that row to
 * OnFastagClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.base.model.Fastag;

import java.util.List;

/**
 * The owner profiles of the user's FASTags; a tap hands the chosen tag to the listener.
 */
public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ViewHolder> {

    public interface OnFastagClickListener {
        void onFastagClicked(Fastag fastag);
    }

    private final Context context;
    private final List<Fastag> fastags;
    private final OnFastagClickListener listener;

    public ProfileListAdapter(Context context, List<Fastag> fastags, OnFastagClickListener listener) {
        this.context = context;
        this.fastags = fastags;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params resolve against it.
        FastagProfileListBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.fastag_profile_list, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Fastag fastag = fastags.get(position);
        holder.binding.nameText.setText(String.format("%s %s", fastag.getFirstName(), fastag.getLastName()));
        holder.binding.mobileText.setText(fastag.getMobileNo());
        holder.binding.emailText.setText(fastag.getEmailId());
        // The lambda captures this position's Fastag. Rebinding a recycled holder replaces the
        // listener, so a tap reports the row currently shown.
        holder.binding.getRoot().setOnClickListener(v -> listener.onFastagClicked(fastag));
    }

    @Override
    public int getItemCount() {
        return fastags.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final FastagProfileListBinding binding;

        ViewHolder(FastagProfileListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

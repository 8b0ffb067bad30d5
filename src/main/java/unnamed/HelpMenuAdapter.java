/*
 * Shows each topic string as a help row. A row's binding is inflated once per view holder and kept
 * on it, and binding a row only sets its title to the topic at that position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The rows of the help page, one per topic.
 */
public class HelpMenuAdapter extends RecyclerView.Adapter<HelpMenuAdapter.MenuViewHolder> {
    /**
     * Kept by reference, so changes to the caller's list show up once the adapter is notified.
     */
    private final List<String> topics;

    public HelpMenuAdapter(List<String> topics) {
        this.topics = topics;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here, because RecyclerView attaches the row view itself.
        return new MenuViewHolder(HelpListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.binding.titleText.setText(topics.get(position));
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final HelpListItemBinding binding;

        MenuViewHolder(HelpListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

/*
 * Shows a list of strings as single-choice rows and checks the one whose index equals the selected
 * page. The starting index is kept apart from the current one so resetPage can return to it, and
 * each change rebinds every row so the old check clears.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A single-choice list of page names; the chosen one is checked.
 */
public class PageAdapter extends RecyclerView.Adapter<PageAdapter.ViewHolder> {
    private final List<String> pages;
    private final int initialPage;
    private int selectedPage;

    /**
     * selectedPage is a list index; one outside 0..size-1, such as -1, leaves no row checked.
     */
    public PageAdapter(List<String> pages, int selectedPage) {
        this.pages = pages;
        this.initialPage = selectedPage;
        this.selectedPage = selectedPage;
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
        notifyDataSetChanged();
    }

    /** Back to the page the list started with. */
    public void resetPage() {
        setSelectedPage(initialPage);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform layout simple_list_item_single_choice has a CheckedTextView as its root,
        // which makes this cast hold.
        return new ViewHolder((CheckedTextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(pages.get(position));
        // Setting the state both ways clears a recycled row that was checked before.
        holder.text.setChecked(position == selectedPage);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        ViewHolder(CheckedTextView text) {
            super(text);
            this.text = text;
        }
    }
}

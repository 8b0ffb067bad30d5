/*
 * RecyclerView adapter that shows each ActivityItem as a row with a title and subtitle, inflated
 * from one layout. The list is kept by reference, and item count and binding read it live.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;

import java.util.ArrayList;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.TextViewHolder> {

	private final ArrayList<ActivityItem> items;

	public TextAdapter(ArrayList<ActivityItem> items) {
		this.items = items;
	}

	@Override
	public void onBindViewHolder(TextViewHolder holder, int position) {
		ActivityItem item = items.get(position);
		holder.title.setText(item.getTitle());
		holder.subtitle.setText(item.getSubtitle());
	}

	@Override
	public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Passing false lets the RecyclerView attach the row itself while the parent still
		// supplies the layout params.
		View view = inflater.inflate(R.layout.item_ostasales, parent, false);
		return new TextViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public static class TextViewHolder extends RecyclerView.ViewHolder {
		final TextView subtitle;
		final TextView title;

		private TextViewHolder(View view) {
			super(view);
			subtitle = view.findViewById(R.id.tvItemOstasalesSubtitle);
			title = view.findViewById(R.id.tvItemOstasalesTitle);
		}
	}
}

/*
 * Lists CircleModel entries with one circle name per row. The adapter sets no click listener
 * itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensanor.ostabase.R;
import com.rensanor.ostabase.processosta.recharge.model.CircleModel;

import java.util.List;

/**
 * The telecom circles of the circle picker, one name a row; the screen handles the taps.
 */
public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.ViewHolder> {
    private final List<CircleModel> circles;

    public CircleAdapter(List<CircleModel> circles) {
        this.circles = circles;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast assumes the root of circle_list_item is a TextView. Any other root throws
        // ClassCastException as soon as the first row is created.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.circle_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.circleName.setText(circles.get(position).getCircle());
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView circleName;

        ViewHolder(TextView circleName) {
            // The TextView is the whole row, so it serves both as itemView and as the target of
            // setText.
            super(circleName);
            this.circleName = circleName;
        }
    }
}

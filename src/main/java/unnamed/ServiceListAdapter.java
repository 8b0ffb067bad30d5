/*
 * A RecyclerView adapter whose rows all share one layout and holder; each entry's type field
 * decides how its row looks. getItemViewType also reports that type, so headings and services are
 * recycled separately. Each bind parses the colour code and applies either the heading style or
 * the service style.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.R;

import java.util.ArrayList;

/**
 * Rows of the services list. An entry of type 0 is a group heading, drawn in bold on the theme
 * colour; an entry of type 1 is a service of that group, with its icon tinted in the theme colour.
 */
public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ServiceRowHolder> {

    private final ArrayList<ApplicationInformation> applications;
    private final String colorCode;

    public ServiceListAdapter(ArrayList<ApplicationInformation> applications, String colorCode) {
        this.applications = applications;
        this.colorCode = colorCode;
    }

    @Override
    public int getItemViewType(int position) {
        // Because type becomes the view type, a heading holder is only reused for other headings,
        // although onBindViewHolder resets every style anyway.
        return applications.get(position).type;
    }

    @Override
    public ServiceRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_granted_service, parent, false);
        return new ServiceRowHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceRowHolder holder, int position) {
        ApplicationInformation application = applications.get(position);
        // parseColor accepts a form such as "#1565C0" and throws IllegalArgumentException for an
        // unknown string, so a bad colour code fails on the first bind.
        int color = Color.parseColor(colorCode);
        holder.nameView.setText(application.serviceName);
        holder.iconView.setImageResource(application.serviceImage);
        // Both branches set every style because holders are recycled; an unset style would carry a
        // heading's white text or background into a service row. Any type other than 0 gets the
        // service style.
        if (application.type == 0) {
            holder.itemView.setBackgroundColor(color);
            holder.nameView.setTextColor(Color.WHITE);
            holder.nameView.setTypeface(null, Typeface.BOLD);
            holder.iconView.setColorFilter(Color.WHITE);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.nameView.setTextColor(color);
            holder.nameView.setTypeface(null, Typeface.NORMAL);
            holder.iconView.setColorFilter(color);
        }
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    public static class ServiceRowHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;

        ServiceRowHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.iv_service_icon);
            nameView = view.findViewById(R.id.tv_service_name);
        }
    }
}

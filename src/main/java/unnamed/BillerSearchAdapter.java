/*
 * The constructor keeps the full list in allBillers and gives the parent a copy to show. Each
 * filter pass searches the full list, and publishResults swaps the shown list, so widening a query
 * brings billers back. Positions sent to the listener count within the filtered list.
 */
package unnamed;

import android.widget.Filter;
import android.widget.Filterable;

import com.rensanor.ostabase.processosta.recharge.model.BBPSInputFieldModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The biller list with a search: the filter keeps the billers whose name contains the query,
 * ignoring case; an empty query shows them all.
 */
public class BillerSearchAdapter extends BillerAdapter implements Filterable {
    private final List<BBPSInputFieldModel> allBillers;

    public BillerSearchAdapter(List<BBPSInputFieldModel> billers, BillerClickListener listener) {
        // A copy, so filtering replaces the shown list without touching allBillers.
        super(new ArrayList<>(billers), listener);
        this.allBillers = billers;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Locale.ROOT keeps lowercasing independent of the device language; query "POW"
                // becomes "pow" and matches "City Power".
                String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                List<BBPSInputFieldModel> found = new ArrayList<>();
                for (BBPSInputFieldModel biller : allBillers) {
                    // Billers with a null name match only the empty query.
                    if (query.isEmpty() || (biller.getBillerName() != null
                            && biller.getBillerName().toLowerCase(Locale.ROOT).contains(query))) {
                        found.add(biller);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                billers = (List<BBPSInputFieldModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}

package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.rensanor.ostabase.R;

import java.util.List;

/**
 * A spinner of plain text items (states, cities, salutations, ID proofs, vehicle categories,
 * commercial flags) drawn from the given row layout; its first item is the "Select ..." prompt.
 */
public class StateAdapter extends ArrayAdapter<String> {

    public StateAdapter(Context context, int layout, List<String> items) {
        super(context, layout, R.id.spinner_text, items);
    }
}

package unnamed;

import android.content.Context;

import java.util.List;

/** A FASTag form spinner; rows as in {@link StateAdapter}. */
public class CityAdapter extends StateAdapter {

    public CityAdapter(Context context, int layout, List<String> items) {
        super(context, layout, items);
    }
}

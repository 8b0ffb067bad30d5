/*
 * Makes list and drop-down rows for a CursorAdapter by inflating a layout resource. Both use the
 * same layout id given at construction, and the inflater is fetched once from the context's
 * layout_inflater system service. Binding cursor data to the rows is left to subclasses.
 */
package unnamed;

import androidx.cursoradapter.widget.CursorAdapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ResourceCursorAdapter extends CursorAdapter {
    private int layout;
    private int dropDownLayout;
    private LayoutInflater inflater;
    @Deprecated
    public ResourceCursorAdapter(Context context, int layoutResId, Cursor cursor, boolean autoCursor) {
        super(context, cursor, autoCursor);
        layout = layoutResId;
        dropDownLayout = layoutResId;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return inflater.inflate(layout, viewGroup, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return inflater.inflate(dropDownLayout, viewGroup, false);
    }
}

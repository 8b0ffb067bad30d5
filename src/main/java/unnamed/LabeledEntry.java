package unnamed;

import android.annotation.SuppressLint;
import android.util.Log;

@SuppressLint("ParcelCreator")
public class LabeledEntry extends BaseEntry {

    private String label;
    public LabeledEntry(float yVal, String label){
        super(0, yVal);
        this.label = label;
    }

    @Override
    @Deprecated
    public float getX() {
        // Logs at info level on every call, then still returns the base value; callers get no
        // exception.
        Log.i("DEPRECATED","Pie entries do not have x values");
        return super.getX();
    }

    /**
     * Returns the label of this entry.
     *
     * @return the label, may be null
     */
    public String getLabel() {
        return label;
    }
}

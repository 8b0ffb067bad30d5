package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled list of entries with their colours and the smallest and largest y value. Each entry
 * goes through onEntryAdded, which subclasses may override (PieDataSet drops null entries);
 * addEntry widens the y range.
 */
public abstract class DataSet<T extends BaseEntry> implements IDataSet<T> {

    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    protected float yMin = Float.MAX_VALUE;
    protected float yMax = -Float.MAX_VALUE;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        colors.add(0xFF8CEAFF);
        for (T e : this.entries) {
            onEntryAdded(e);
        }
    }

    protected void onEntryAdded(T entry) {
        if (entry != null) {
            addEntry(entry);
        }
    }

    protected void addEntry(T entry) {
        yMin = Math.min(yMin, entry.getY());
        yMax = Math.max(yMax, entry.getY());
    }

    /** The colours used in turn for the entries (the list cycles when there are more entries). */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}

/*
 * Data set of labeled entries for a pie chart. It carries the slice, selection and value-line
 * settings that IPieDataSet exposes. The constructor gives each setting its starting value, and
 * the getters return the fields as they stand.
 */
package unnamed;

import android.graphics.Color;

import java.util.List;

public class PieDataSet extends DataSet<LabeledEntry> implements IPieDataSet {
    private boolean         drawValues;
    private float           sliceSpace;
    private float           selectionShift;
    private ValuePosition   valuePosition;
    private ValuePosition   selectionValuePosition;
    private int             valueLineColor;
    private float           radiusRatio;
    private float           valueLineWidth;
    private float           valueLinePart1Length;
    private float           valueLinePart2Length;
    private boolean         valueLineEnabled;

    /**
     * Where a slice's value label is drawn: inside the slice or outside it.
     */
    static public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE,
    }

    public PieDataSet(List<LabeledEntry> entries, String label) {
        super(entries, label);

        // Starts with no gap between slices, a selection shift of 18, labels inside slices and a
        // radius ratio of 1.
        this.sliceSpace = 0f;
        this.selectionShift = 18f;
        this.valuePosition = ValuePosition.INSIDE_SLICE;
        // The label position for a selected slice starts equal to the normal one, INSIDE_SLICE.
        this.selectionValuePosition = valuePosition;
        this.valueLineColor = Color.BLACK;
        this.radiusRatio = 1f;
        this.valueLineWidth = 75f;
        this.valueLinePart1Length = 0.3f;
        this.valueLinePart2Length = 0.4f;
        this.valueLineEnabled = true;
    }

    @Override protected void onEntryAdded(LabeledEntry entry) {
        // Null entries are ignored, not added.
        if (entry == null) { return; }
        addEntry(entry);
    }

    @Override public float getValueLinePart2Length() { return valueLinePart2Length; }
    @Override public float getSelectionShift() { return selectionShift; }
    @Override public float getValueLineWidth() { return valueLineWidth; }
    @Override public float getRadiusRatio() { return radiusRatio; }
    @Override public float getValueLinePart1Length() { return valueLinePart1Length; }
    @Override public ValuePosition getValuePosition() { return valuePosition; }
    @Override public boolean isValueLineVariable() { return drawValues; }
    @Override public float getSliceSpace() { return sliceSpace; }
    @Override public int getValueLineColor() { return valueLineColor; }
    @Override public ValuePosition getSelectionValuePosition() { return selectionValuePosition; }
    @Override public boolean isValueLineEnabled() { return valueLineEnabled; }
}

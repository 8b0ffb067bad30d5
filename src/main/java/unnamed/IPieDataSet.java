/*
 * Read-only settings a pie chart renderer takes from a data set: slice spacing, selection shift,
 * radius ratio, and value-line look and placement.
 */
package unnamed;

public interface IPieDataSet extends IDataSet<LabeledEntry> {
    float getValueLinePart2Length();
    float getSelectionShift();
    float getValueLineWidth();
    float getRadiusRatio();
    float getValueLinePart1Length();
    PieDataSet.ValuePosition getValuePosition();
    boolean isValueLineVariable();
    float getSliceSpace();
    int getValueLineColor();
    PieDataSet.ValuePosition getSelectionValuePosition();
    boolean isValueLineEnabled();
}

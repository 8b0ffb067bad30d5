package unnamed;

/**
 * Told when a chart value is selected, and when the selection is cleared (onRefresh).
 */
public interface ChartValueListener {
    void onValueSelected(BaseEntry e, Highlight h);
    void onRefresh();
}

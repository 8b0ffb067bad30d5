/*
 * Read-only view of a chart's data, together with a highlight distance limit and a visible-count
 * limit.
 */
package unnamed;

public interface HighlightProvider {

    ChartData getData();

    float getMaxHighlightDistance();

    int getMaxVisibleCount();
}

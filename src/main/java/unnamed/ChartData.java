package unnamed;

/**
 * The data a chart draws, as a HighlightProvider hands it out.
 */
public interface ChartData {
}

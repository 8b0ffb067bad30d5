package unnamed;

/**
 * The failure side of a task listener (ChartDataProvider joins it with the success side).
 */
interface DataProviderExtension {
    void onError(Exception e);
}

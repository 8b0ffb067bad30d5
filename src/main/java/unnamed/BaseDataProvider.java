package unnamed;

/**
 * The success side of a task listener (ChartDataProvider joins it with the failure side).
 */
interface BaseDataProvider {
    void onSuccess(Object result);
}

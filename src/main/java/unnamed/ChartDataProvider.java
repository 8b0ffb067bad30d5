package unnamed;

/**
 * Combines both provider interfaces into a single type and adds no methods.
 */
interface ChartDataProvider extends BaseDataProvider, DataProviderExtension{
}

package unnamed;

/**
 * The measurement client whose tasks call the service: GmpAppIdTask reads it as
 * measurementService, SetConditionalUserPropertyCall as appMeasurement. Both stay null until the
 * service is connected.
 */
final class ServiceClient {
    MeasurementService measurementService;
    IAppMeasurementService appMeasurement;
}

package unnamed;

import com.google.android.gms.common.Feature;

/** The features the client telemetry service must offer: client telemetry, version 1. */
final class AvailableFeatures {

    static final Feature CLIENT_TELEMETRY = new Feature("CLIENT_TELEMETRY", 1L);

    static final Feature[] FEATURES = {CLIENT_TELEMETRY};

    private AvailableFeatures() {
    }
}

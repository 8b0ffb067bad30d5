package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

/** The measurement service as SetConditionalUserPropertyCall hands it a conditional user property. */
interface IAppMeasurementService {
    void setConditionalUserProperty(Bundle properties, boolean flag) throws RemoteException;
}

package unnamed;

import android.os.RemoteException;

/** The measurement service as GmpAppIdTask asks it for the app's GMP app id. */
interface MeasurementService {
    void getGmpAppId(ValueReceiver receiver) throws RemoteException;
}

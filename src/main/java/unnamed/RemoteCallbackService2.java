/*
 * Binder interface for sending a request or response bundle across processes, each paired with a
 * callback that receives the result.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallbackService2 extends IInterface {
    void sendRequest(Bundle bundle, RemoteResultCallback callback) throws RemoteException;

    void sendResponse(Bundle bundle, RemoteResultCallback callback) throws RemoteException;
}

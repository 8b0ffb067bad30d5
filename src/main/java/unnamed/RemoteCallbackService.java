/*
 * Binder interface with two calls, each sending a String, a Bundle and a RemoteCallback and able
 * to throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallbackService extends IInterface {

    void sendEvent(String str, Bundle bundle, RemoteCallback remoteCallback) throws RemoteException;

    void sendUpdate(String str, Bundle bundle, RemoteCallback remoteCallback) throws RemoteException;
}

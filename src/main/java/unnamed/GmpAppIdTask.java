/*
 * Asks the client's measurement service for the GMP app ID and hands the listener to that call;
 * deliverNull instead passes null to the same listener.
 */
package unnamed;

import android.os.RemoteException;

final class GmpAppIdTask extends BaseTask {

    final ServiceClient service;
    final ValueReceiver listener;

    GmpAppIdTask(ServiceClient client, ValueReceiver receiver) {
        super(client, true);
        this.service = client;
        this.listener = receiver;
    }

    @Override
    final void execute() throws RemoteException {
        // checkNotNull throws NullPointerException when the client has no measurement service set.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(this.service.measurementService).getGmpAppId(this.listener);
    }

    @Override
    protected final void deliverNull() {
        listener.receive(null);
    }
}

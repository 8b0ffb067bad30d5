/*
 * Task run with a received binder: it converts the binder through the manager's service holder,
 * stores the resulting interface on the manager, calls notifyConnected, clears the connecting
 * flag, then runs each queued Runnable in list order and empties the queue.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

final class ServiceConnectedTask extends ServiceTask {

    final IBinder binder;

    final ServiceConnection owner;

    @Override
    public final void execute() {
        ServiceConnectionManager manager = this.owner.manager;
        ServiceConnectionManager.setService(manager, (IInterface) ServiceConnectionManager.getServiceHolder(manager).asInterface(this.binder));
        ServiceConnectionManager.notifyConnected(this.owner.manager);
        ServiceConnectionManager.setConnecting(this.owner.manager, false);
        for (Runnable runnable : (List<Runnable>) ServiceConnectionManager.getPendingTasks(this.owner.manager)) {
            runnable.run();
        }
        ServiceConnectionManager.getPendingTasks(this.owner.manager).clear();
    }

    ServiceConnectedTask(ServiceConnection serviceConnection, IBinder iBinder) {
        this.owner = serviceConnection;
        this.binder = iBinder;
    }
}

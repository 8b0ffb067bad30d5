package unnamed;

import android.os.RemoteException;
import android.util.Log;

/**
 * A call of a ServiceClient to the measurement service. A call that fails, also for want of a
 * connected service, is logged and ends in deliverNull.
 */
abstract class BaseTask implements Runnable {

    final ServiceClient owner;

    /** The flag the task was made with; SetConditionalUserPropertyCall passes it to the service. */
    final boolean flag;

    BaseTask(ServiceClient owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            Log.w("FA", "Measurement service call failed", e);
            deliverNull();
        }
    }

    abstract void execute() throws RemoteException;

    protected void deliverNull() {
    }
}

/*
 * ServiceTask that makes one remote sendUpdate call through the owner's binder, cast to
 * RemoteCallbackService, with ServiceRequest.getToken, arguments built for the package name, and
 * an UpdateInfoCallback. A RemoteException is logged with the package name and reported to
 * callback wrapped in a RuntimeException.
 */
package unnamed;

import android.os.RemoteException;

final class UpdateInfoTask extends ServiceTask {

    final String packageName;

    final ServiceRequest owner;

    final TaskResultCallback callback;

    @Override
    protected final void execute() {
        try {
            ServiceRequest serviceRequest = this.owner;
            ((RemoteCallbackService) serviceRequest.connection.getBinder()).sendUpdate(ServiceRequest.getToken(serviceRequest), ServiceRequest.buildArgs(serviceRequest, this.packageName), new UpdateInfoCallback(this.owner, this.callback, this.packageName));
        } catch (RemoteException e) {
            ServiceRequest.getLogger().log(e, "requestUpdateInfo(%s)", this.packageName);
            this.callback.onFailure(new RuntimeException(e));
        }
    }

    /**
     * taskCallback goes to ServiceTask, while resultCallback receives failures here and is handed
     * to UpdateInfoCallback.
     */
    UpdateInfoTask(ServiceRequest serviceRequest, TaskResultCallback taskCallback, String packageName, TaskResultCallback resultCallback) {
        super(taskCallback);
        this.owner = serviceRequest;
        this.packageName = packageName;
        this.callback = resultCallback;
    }
}

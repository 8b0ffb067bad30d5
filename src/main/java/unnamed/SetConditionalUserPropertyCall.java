/*
 * A task that, when executed, passes its Bundle and the inherited flag to
 * setConditionalUserProperty on the client's appMeasurement service; execute throws from the null
 * check if that field is null.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Task to call method setConditionalUserProperty remotely.
 */
final class SetConditionalUserPropertyCall
  extends BaseTask {
  final ServiceClient client;
  final Bundle                 params;

  SetConditionalUserPropertyCall(ServiceClient client, Bundle bundle) {
    super(client, true);

    this.client = client;
    this.params = bundle;
  }

  @Override
  final void execute()
    throws RemoteException {
    IAppMeasurementService service = client.appMeasurement;
    com.google.android.gms.common.internal.Preconditions.checkNotNull(service);
    service.setConditionalUserProperty(params, flag);
  }
}

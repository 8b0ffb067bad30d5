package unnamed;

import android.os.IBinder;

/** Proxy of the remote IClientTelemetryService, as ClientTelemetryClient makes it for a binder. */
final class ClientTelemetryServiceImpl extends BinderProxy {

    ClientTelemetryServiceImpl(IBinder remote) {
        super(remote, "com.google.android.gms.common.internal.service.IClientTelemetryService");
    }
}

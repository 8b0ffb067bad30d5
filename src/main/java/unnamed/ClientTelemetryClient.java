/*
 * Binds a GmsClient to the remote telemetry service. The constructor passes the fixed id 270 and
 * both callbacks to the superclass and keeps the logging options, whose zaa() bundle is sent as
 * extra arguments with each service request. When a binder arrives, createServiceInterface wraps
 * it in ClientTelemetryServiceImpl, or reuses a same-process implementation if one is found. The
 * descriptor, start action, minimum APK version, dynamic lookup flag and feature list are fixed
 * values the superclass reads while connecting.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class ClientTelemetryClient extends com.google.android.gms.common.internal.GmsClient
{
        private final com.google.android.gms.common.internal.TelemetryLoggingOptions telemetryConfig;

        public ClientTelemetryClient(Context context, Looper looper, com.google.android.gms.common.internal.ClientSettings clientSettings,
                com.google.android.gms.common.internal.TelemetryLoggingOptions telemetryConfig, com.google.android.gms.common.api.internal.ConnectionCallbacks connectionCallbacks,
                com.google.android.gms.common.api.internal.OnConnectionFailedListener connectionFailedListener) {
            super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
            this.telemetryConfig = telemetryConfig;
        }

    @Override
    public final com.google.android.gms.common.Feature[] getApiFeatures()
    {
        return AvailableFeatures.FEATURES;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs()
    {
        return this.telemetryConfig.zaa();
    }

    @Override
    protected final IInterface createServiceInterface(IBinder iBinder)
    {
        // A null binder yields a null interface rather than a proxy around nothing.
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns an object only when the binder lives in this process;
        // otherwise a new proxy wraps the raw binder.
        final IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof ClientTelemetryServiceImpl) {
            return (ClientTelemetryServiceImpl)queryLocalInterface;
        }
        return new ClientTelemetryServiceImpl(iBinder);
    }

    @Override
    protected final String getServiceDescriptor()
    {
        // Must match the descriptor queried in createServiceInterface.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final boolean getUseDynamicLookup()
    {
        return true;
    }

    @Override
    public final int getMinApkVersion()
    {
        return 203400000;
    }

    @Override
    protected final String getStartServiceAction()
    {
        return "com.google.android.gms.common.telemetry.service.START";
    }
}

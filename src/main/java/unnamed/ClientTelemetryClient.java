package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class ClientTelemetryClient extends com.google.android.gms.common.internal.g
{
        private final com.google.android.gms.common.internal.u telemetryConfig;

        public ClientTelemetryClient(Context context, Looper looper, com.google.android.gms.common.internal.d clientSettings,
                com.google.android.gms.common.internal.u telemetryConfig, com.google.android.gms.common.api.internal.d connectionCallbacks,
                com.google.android.gms.common.api.internal.j connectionFailedListener) {
            // The remaining arguments are passed to the superclass unchanged.
            super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
            this.telemetryConfig = telemetryConfig;
        }

    @Override
    public final com.google.android.gms.common.d[] v()
    {
        return AvailableFeatures.FEATURES;
    }

    @Override
    protected final Bundle A()
    {
        // Requires a non-null telemetryConfig, since the constructor stores it without checking.
        return this.telemetryConfig.d();
    }

    @Override
    protected final IInterface s(IBinder iBinder)
    {
        // A null binder gives null rather than a wrapper.
        if (iBinder == null) {
            return null;
        }
        // An in-process implementation registered under this descriptor is returned as is; any
        // other binder is wrapped as a proxy.
        final IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof ClientTelemetryServiceImpl) {
            return (ClientTelemetryServiceImpl)queryLocalInterface;
        }
        return new ClientTelemetryServiceImpl(iBinder);
    }

    @Override
    protected final String E()
    {
        // Must match the descriptor queried in s().
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final boolean I()
    {
        return true;
    }

    @Override
    public final int h()
    {
        return 203400000;
    }

    @Override
    protected final String F()
    {
        return "com.google.android.gms.common.telemetry.service.START";
    }
}

/*
 * The factory that Play services' Api calls to create the sign-in client for a connection, passing
 * the context, looper, client settings and connection callbacks on to it.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInClientImpl;

/** Builds the sign-in client of SignIn.API, with the sign-in extras of the client settings. */
final class SignInClientBuilder extends Api.AbstractClientBuilder<SignInClientImpl, SignInOptions> {

    @Override
    public SignInClientImpl buildClient(Context context, Looper looper, ClientSettings clientSettings, SignInOptions options,
            GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // The extras bundle is built from clientSettings at this point, so the sign-in values
        // carried in the settings reach the client when it is created.
        return new SignInClientImpl(context, looper, true, clientSettings,
                SignInClientImpl.createBundleFromClientSettings(clientSettings), connectionCallbacks, connectionFailedListener);
    }
}

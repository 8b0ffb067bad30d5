package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.rensanor.ostabase.OstaConstants;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The session values the osta calls send: the base URL chosen in the debug menu, the authorization
 * and cookie handed out at login, a trace id per call, the device id, and the PIN digest.
 */
public class BaseApiClient {
    /**
     * System property that points every osta host at another server (scheme://host:port), as the
     * bank app's calls are pointed; unset on a device.
     */
    public static final String SERVER_PROPERTY = "cedge.server";

    private static final String PREFS = "osta_api";
    private static final String KEY_BASE_URL = "base_url";
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static volatile String authorization = "";
    private static volatile String cookie = "";

    private final Context context;

    protected BaseApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The base URL chosen in the debug menu (DebugViewModel), the "Test" one until then. */
    public String getBaseUrl() {
        return prefs(context).getString(KEY_BASE_URL, OstaConstants.apiBaseUrls.get("Test"));
    }

    public static void setBaseUrl(Context context, String baseUrl) {
        prefs(context).edit().putString(KEY_BASE_URL, baseUrl).apply();
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getCookie() {
        return cookie;
    }

    /**
     * Keeps the session the login answered with for this process (the bank app hands osta a new
     * token at every start); null values clear it (logout).
     */
    public static void setSession(Context context, String authorization, String cookie) {
        BaseApiClient.authorization = authorization == null ? "" : authorization;
        BaseApiClient.cookie = cookie == null ? "" : cookie;
    }

    public String getTraceId() {
        return UUID.randomUUID().toString();
    }

    public String getDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /** PINs and passwords leave the device only as their SHA-512 digest (as the recharge PIN does). */
    public String encryptValue(String value) {
        return AppUtils.sha512Base64(value);
    }

    public String generateRandomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return builder.toString();
    }

    /** The clientTransactionId query value: a new id per call. */
    protected String getBaseHeaders() {
        return generateRandomString(20);
    }

    /** The Authorization header value of the calls that take it as a single header. */
    protected String getSecureHeaders() {
        return getAuthorization();
    }

    /** The Device-Key header value. */
    protected String getDeviceHeaders() {
        return getDeviceId();
    }

    /** Sends the call to the server named by {@link #SERVER_PROPERTY} when it is set. */
    protected static Response redirect(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl target = server == null ? null : HttpUrl.parse(server);
        if (target != null) {
            HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}

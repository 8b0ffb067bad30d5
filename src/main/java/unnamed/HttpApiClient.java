/*
 * Builds the HTTP clients used for API calls and image loading, plus the header maps that
 * individual calls attach. createHttpClientBuilder is the shared starting point, with TLS that
 * checks server certificates against the platform trust store, a persistent cookie jar, 120-second
 * timeouts and three interceptors. createService wraps a client from it in a Retrofit service that
 * uses lenient Gson and RxJava2 adapters. createRetrofitBuilder first passes the builder through
 * configureClient to add interceptWithAuth, then gives the built client to Picasso as its
 * downloader. Each header method returns a new HashMap, so callers may change the result freely.
 */
package unnamed;

import android.content.Context;

import com.rensanor.ostabase.FeatureFlags;
import com.rensanor.ostabase.OstaConstants;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpApiClient extends BaseApiClient implements OstaConstants {
    protected HttpApiClient(Context context) {
        super(context);
    }

    private OkHttpClient.Builder createHttpClientBuilder() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        HttpLoggingInterceptor.Level level;
        // Full request and response bodies are logged only while FeatureFlags.enabled is true;
        // otherwise the logger records nothing.
        if (FeatureFlags.enabled) {
            level = HttpLoggingInterceptor.Level.BODY;
        } else {
            level = HttpLoggingInterceptor.Level.NONE;
        }

        loggingInterceptor.setLevel(level);

        try {
            // Validate server certificates against the platform's default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Application interceptors run in the order they are added, so AuthInterceptor sees
            // each request first, then the logger, then redirect; the logger therefore records any
            // headers AuthInterceptor adds.
            clientBuilder.addInterceptor(new AuthInterceptor(this.getContext()));
            clientBuilder.addInterceptor(loggingInterceptor);
            clientBuilder.addInterceptor(BaseApiClient::redirect);
            clientBuilder.connectTimeout(120L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(120L, TimeUnit.SECONDS);
            // Cookies are stored through SharedPreferences, so they survive app restarts, not just
            // the life of this client.
            clientBuilder.cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this.getContext())));
            // The first default trust manager is cast to X509TrustManager; if it were another type
            // the ClassCastException would be caught below and null returned.
            clientBuilder.sslSocketFactory(socketFactory, (X509TrustManager)trustManagers[0]);
            return clientBuilder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * addHeader appends rather than replaces, so a request that already carries Authorization or
     * Cookie sends that header twice. OkHttp rejects null header values, so both getters must
     * return non-null here.
     */
    private Response interceptWithAuth(Interceptor.Chain request) throws IOException {
        Request.Builder builder = request.request().newBuilder();
        builder.addHeader("Authorization", this.getAuthorization());
        builder.addHeader("Cookie", this.getCookie());
        return request.proceed(builder.build());
    }

    protected Map<String, String> getAuthHeaders() {
        Map<String, String> map = new HashMap();
        // Unlike the other maps, this one builds its own Bearer value instead of using
        // getAuthorization().
        map.put("Authorization", "Bearer " + LogHelper.getInstance().getValue());
        map.put("Origin", getBaseUrl());
        map.put("content-type", "application/json");
        map.put("User-Agent", "Android");
        return map;
    }

    /**
     * Leaves out Cookie and content-type, which getDefaultHeaders includes.
     */
    protected Map<String, String> getTraceHeaders() {
        Map<String, String> map = new HashMap();
        map.put("Authorization", this.getAuthorization());
        map.put("Origin", getBaseUrl());
        map.put("X-TraceId", getTraceId());
        map.put("User-Agent", "Android");
        return map;
    }

    protected Map<String, String> getDefaultHeaders() {
        // Keys are case-sensitive in a HashMap, so a caller adding "Content-Type" would get a
        // second entry next to "content-type".
        Map<String, String> map = new HashMap();
        map.put("Authorization", this.getAuthorization());
        map.put("X-TraceId", getTraceId());
        map.put("Cookie", this.getCookie());
        map.put("Origin", getBaseUrl());
        map.put("content-type", "application/json");
        map.put("User-Agent", "Android");
        map.put("accept", "application/json,text/plain, */*");
        return map;
    }

    protected Map<String, String> getHeadersNotificationDisabled() {
        // getDefaultHeaders returns a fresh map each call, so adding X-Feature-Flags here never
        // shows up in maps handed to other callers.
        Map<String, String> map = this.getDefaultHeaders();
        map.put("X-Feature-Flags", "notificationEnabled=false");
        return map;
    }

    protected Map<String, String> getHeadersNotificationEnabled() {
        Map<String, String> map = this.getDefaultHeaders();
        map.put("X-Feature-Flags", "notificationEnabled=true");
        return map;
    }

    protected Picasso.Builder createRetrofitBuilder() {
        OkHttpClient.Builder httpClientBuilder = this.createHttpClientBuilder();
        this.configureClient(httpClientBuilder);
        Picasso.Builder builder = new Picasso.Builder(getContext());
        builder.downloader(new OkHttp3Downloader(httpClientBuilder.build()));
        return builder;
    }

    protected OstaApiService createService(int index) {
        // Lenient parsing also accepts JSON that strict Gson would reject, such as unquoted names.
        Gson gson = (new GsonBuilder()).setLenient().create();
        Retrofit.Builder builder = new Retrofit.Builder();
        // Any index other than 0 uses the alternate port
        builder.baseUrl(index == 0 ? this.getBaseUrl() : this.getBaseUrl().concat(":7443"));
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        builder.addConverterFactory(converterFactory);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // This client skips configureClient, so interceptWithAuth does not run for Retrofit calls;
        // each call to this method also builds a new client and cookie cache.
        builder.client(this.createHttpClientBuilder().build());
        Retrofit retrofit = builder.build();
        return retrofit.create(OstaApiService.class);
    }

    /**
     * Interceptors added here come after those from createHttpClientBuilder, so they see each
     * request only after AuthInterceptor, logging and redirect have run.
     */
    protected void configureClient(OkHttpClient.Builder builder) {
        builder.addInterceptor((chain) -> {
            return this.interceptWithAuth(chain);
        });
        builder.build();
    }
}

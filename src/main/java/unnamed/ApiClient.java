/*
 * Creates one Retrofit service from AadhaarApi when an ApiClient is built. Each public method
 * passes the institution and form map straight through and returns an unexecuted Call<String>. The
 * institution fills the {institution} path segment, and the map is sent as URL-encoded form
 * fields. The scalars converter keeps each reply as a raw string, so parsing and decrypting are
 * left to the caller. Each ApiClient builds its own Retrofit instance.
 */
package unnamed;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The Aadhaar-OTP registration API (AadhaarOtpFragment): form posts per institution, each answering JSON
 * {"data": <encrypted>} (see ResponseDecryptor). The host is pointed at the server named by the "cedge.server"
 * setting like every other host the app names (RequestInterceptor.rewrite).
 */
public class ApiClient {

    /**
     * Passed through the rewrite and the trailing-slash fix in the builder below before Retrofit
     * sees it.
     */
    private static final String BASE_URL = "https://aadhaar-registration.example/api/";

    /**
     * Retrofit implements this interface at runtime. Each method maps to one POST under the base
     * URL's path.
     */
    interface AadhaarApi {
        /**
         * Retrofit rejects a null map, a null key or a null value in the form map. A null
         * institution fails the path substitution.
         */
        @FormUrlEncoded
        @POST("{institution}/sendOtp")
        Call<String> sendOtp(@Path("institution") String institution, @FieldMap Map<String, String> form);

        @FormUrlEncoded
        @POST("{institution}/verifyOtp")
        Call<String> verifyOtp(@Path("institution") String institution, @FieldMap Map<String, String> form);

        @FormUrlEncoded
        @POST("{institution}/getAadhaarOtp")
        Call<String> getAadhaarOtp(@Path("institution") String institution, @FieldMap Map<String, String> form);

        @FormUrlEncoded
        @POST("{institution}/verifyAadhaarOtp")
        Call<String> verifyAadhaarOtp(@Path("institution") String institution, @FieldMap Map<String, String> form);

        @FormUrlEncoded
        @POST("{institution}/enableMobileBanking")
        Call<String> enableMobileBanking(@Path("institution") String institution, @FieldMap Map<String, String> form);
    }

    /**
     * Retrofit requires a base URL ending in '/'. The regex appends one when the last character is
     * anything else: "…/api" becomes "…/api/", while "…/api/" and an empty string stay unchanged.
     */
    private final AadhaarApi api = new Retrofit.Builder()
            .baseUrl(RequestInterceptor.rewrite(BASE_URL).replaceAll("([^/])$", "$1/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            // replies reach the screen on the main thread, as Retrofit delivers them on Android
            .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
            .build()
            .create(AadhaarApi.class);

    /**
     * The request is sent only when the caller calls execute or enqueue on the returned Call. A
     * Call runs at most once, so a retry needs clone() or a new call.
     */
    public Call<String> sendOtp(String institution, Map<String, String> form) {
        return api.sendOtp(institution, form);
    }

    public Call<String> verifyOtp(String institution, Map<String, String> form) {
        return api.verifyOtp(institution, form);
    }

    public Call<String> getAadhaarOtp(String institution, Map<String, String> form) {
        return api.getAadhaarOtp(institution, form);
    }

    public Call<String> verifyAadhaarOtp(String institution, Map<String, String> form) {
        return api.verifyAadhaarOtp(institution, form);
    }

    /**
     * Same pass-through pattern as the other four endpoints, with the same null rules for the form
     * map.
     */
    public Call<String> enableMobileBanking(String institution, Map<String, String> form) {
        return api.enableMobileBanking(institution, form);
    }
}

/*
 * Retrofit callback: one method receives the HTTP response, the other the throwable that ended the
 * call.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.Response;

public interface ResponseCallback<T> {
    void onResponse(final Call<T> call, final Response<T> httpResponse);

    void onFailure(final Call<T> call, final Throwable t);
}

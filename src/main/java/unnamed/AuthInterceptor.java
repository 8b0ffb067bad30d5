/*
 * Lets OkHttp calls through only when NetworkHelper reports a network, and reports outcomes to the
 * shared ResponseListenerHub: 401 and 403 as UNAUTHORIZED, 503 or an I/O failure as NO_RESPONSE,
 * and no network as NO_INTERNET. Responses pass on unchanged, and failures surface as an
 * IOException.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {
    private final Context context;
    private final ResponseListenerHub errorHandler;

    public AuthInterceptor(Context context) {
        this.context = context;
        this.errorHandler = ResponseListenerHub.getInstance();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        Request request = chain.request();

        if (NetworkHelper.isNetworkAvailable(context)) {
            try {
                Response response = chain.proceed(request);
                int statusCode = response.code();

                // Status codes other than 401, 403 and 503 trigger no notification.
                switch (statusCode) {
                    case 401:
                    case 403:
                        errorHandler.notifyStatus(ErrorCode.UNAUTHORIZED);
                        break;

                    case 503:
                        errorHandler.notifyStatus(ErrorCode.NO_RESPONSE);
                        break;
                }

                return response;
            } catch (IOException e) {
                errorHandler.notifyStatus(ErrorCode.NO_RESPONSE);
                throw rethrow(e);
            }
        } else {
            errorHandler.notifyStatus(ErrorCode.NO_INTERNET);
            throw rethrow(new IOException("No network connection"));
        }
    }

    /**
     * Rethrows a checked exception without declaring it. At the call site T is inferred as
     * RuntimeException and the erased cast does nothing at run time, so the IOException itself
     * propagates. The throw written before each call only satisfies the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}

package unnamed;

import android.content.Context;

import java.io.IOException;

public class AuthInterceptor implements zy2 {
    private final Context context;
    private final ResponseListenerHub errorHandler;

    public AuthInterceptor(Context context) {
        this.context = context;
        this.errorHandler = ResponseListenerHub.getInstance();
    }

    @Override
    public gz2 a(zy2.a chain) {
        ez2 request = chain.d();

        if (NetworkHelper.isNetworkAvailable(context)) {
            try {
                gz2 response = chain.a(request);
                int statusCode = response.n();

                switch (statusCode) {
                    case 401:
                    case 403:
                        errorHandler.notifyStatus(ResponseStatus.UNAUTHORIZED);
                        break;

                    case 503:
                        errorHandler.notifyStatus(ResponseStatus.NO_RESPONSE);
                        break;
                }

                return response;
            } catch (IOException e) {
                errorHandler.notifyStatus(ResponseStatus.NO_RESPONSE);
                return null;
            }
        } else {
            errorHandler.notifyStatus(ResponseStatus.NO_INTERNET);
            return null;
        }
    }
}

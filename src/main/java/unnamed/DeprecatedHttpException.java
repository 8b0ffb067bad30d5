package unnamed;

import retrofit2.HttpException;
import retrofit2.Response;

@Deprecated
public final class DeprecatedHttpException extends HttpException {

    /**
     * The envelope goes straight to HttpResponseException; this class stores nothing else.
     */
    public DeprecatedHttpException(Response<?> success) {
        super(success);
    }
}

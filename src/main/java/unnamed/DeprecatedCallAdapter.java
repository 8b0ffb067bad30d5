package unnamed;

import retrofit2.HttpException;
import retrofit2.Response;

@Deprecated
public final class DeprecatedCallAdapter extends HttpException {

    /**
     * The envelope goes straight to HttpResponseException; this class stores nothing else.
     */
    public DeprecatedCallAdapter(Response<?> success) {
        super(success);
    }
}

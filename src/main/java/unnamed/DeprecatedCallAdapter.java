package unnamed;

@Deprecated
public final class DeprecatedCallAdapter extends HttpResponseException {

    /**
     * The envelope goes straight to HttpResponseException; this class stores nothing else.
     */
    public DeprecatedCallAdapter(ApiEnvelope<?> success) {
        super(success);
    }
}

package unnamed;

/**
 * Result of a bill-pay request task: an error message, or the decrypted reply with the request
 * type it answers.
 */
public interface ResponseCallback3 {
    void onError(String errorMessage);
    void onResponse(String response, String requestType);
}

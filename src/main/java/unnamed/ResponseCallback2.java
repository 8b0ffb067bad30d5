package unnamed;

/**
 * Result of a banking request task (ServiceRequestTask): an error message, or the decrypted reply
 * with the request type it answers.
 */
public interface ResponseCallback2 {
    void onSuccess(String response, String requestType);
    void onError(String errorMessage);
}

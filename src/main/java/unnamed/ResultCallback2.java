/*
 * Callback pair for a request: onError gets a message, onSuccess the response text.
 */
package unnamed;

public interface ResultCallback2 {

    void onError(String errorMessage);

    void onSuccess(String response);
}

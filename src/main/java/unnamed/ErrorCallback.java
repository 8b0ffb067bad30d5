/*
 * Single-method callback that receives a message string when an error is reported.
 */
package unnamed;

public interface ErrorCallback {
    void onError(String message);
}

/*
 * Hands a RequestParams to onAccept or to onReject.
 */
package unnamed;

public interface RequestCallback {
    void onAccept(RequestParams requestParams);

    void onReject(RequestParams requestParams);
}

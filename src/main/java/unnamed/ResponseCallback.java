package unnamed;

/**
 * Call callback: onResponse carries the result, onFailure the thrown error.
 */
public interface ResponseCallback<T> {
    void onResponse(final Call<T> call, final ApiResult<T> httpResponse);

    void onFailure(final Call<T> call, final Throwable t);
}

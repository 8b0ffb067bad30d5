package unnamed;

import org.springframework.http.ResponseEntity;

/**
 * Result of a download task: an error message, or the reply body as text with the request type
 * and the whole reply, whose bytes are the downloaded file.
 */
public interface DownloadCallback {
    void onError(String errorMessage);
    void onSuccess(String result, String requestType, ResponseEntity<byte[]> response);
}

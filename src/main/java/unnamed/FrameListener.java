package unnamed;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;

/**
 * Told of the frames of an HTTP/2 stream the server pushes: its request and response headers,
 * its data and its reset. A true return cancels the stream.
 */
interface FrameListener {
    boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished)
            throws IOException;

    boolean onRequestHeaders(int streamId, List<Header> requestHeaders);

    boolean onResponseHeaders(int streamId, List<Header> responseHeaders, boolean inFinished);

    void onRstStream(int streamId, ErrorCode errorCode);
}

/*
 * Accepts every HTTP/2 stream event and drops it: data is skipped, header callbacks return true,
 * and stream resets are ignored.
 */
package unnamed;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;

import java.io.IOException;
import java.util.List;

final class NoOpFrameListener implements FrameListener {
    public NoOpFrameListener() {}

    @Override
    public boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished) throws IOException {
        // Skipping byteCount bytes consumes the frame's payload from the source, so reading can
        // continue with what follows.
        source.skip(byteCount);
        return true;
    }

    @Override
    public boolean onRequestHeaders(int streamId, List<Header> requestHeaders) {
        return true;
    }

    @Override
    public boolean onResponseHeaders(int streamId, List<Header> responseHeaders, boolean inFinished) {
        return true;
    }

    @Override
    public void onRstStream(int streamId, ErrorCode errorCode) {
    }
}

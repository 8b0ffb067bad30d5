/*
 * Wraps an Okio Sink or Source in Okio's buffered counterpart after a Kotlin null check on the
 * receiver, which throws when it is null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

final class BufferKt {
    public static final BufferedSink sinkBuffer(Sink $this$buffer) {
        Intrinsics.checkNotNullParameter($this$buffer, "$this$buffer");
        return Okio.buffer($this$buffer);
    }

    public static final BufferedSource sourceBuffer(Source $this$buffer) {
        Intrinsics.checkNotNullParameter($this$buffer, "$this$buffer");
        return Okio.buffer($this$buffer);
    }
}

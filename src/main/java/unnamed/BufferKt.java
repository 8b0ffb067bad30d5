package unnamed;

final class BufferKt {
    /**
     * A null argument fails the parameter check before wrapping.
     */
    public static final BufferedSink sinkBuffer(Sink $this$buffer) {
        Intrinsics.checkNotNullParameter($this$buffer, "$this$buffer");
        return new RealBufferedSink($this$buffer);
    }

    public static final BufferedSource sourceBuffer(Source $this$buffer) {
        Intrinsics.checkNotNullParameter($this$buffer, "$this$buffer");
        return new RealBufferedSource($this$buffer);
    }
}

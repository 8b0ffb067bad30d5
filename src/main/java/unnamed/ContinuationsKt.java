package unnamed;

public final class ContinuationsKt {

    /**
     * Returns completion itself with only a cast. The other probes do nothing beyond the
     * Intrinsics.f call.
     */
    public static final <T> Continuation<T> probeCreated(Continuation<? super T> completion) {
        Intrinsics.f(completion, "completion");
        return (Continuation<T>) completion;
    }

    public static final void probeResumed(Continuation<?> frame) {
        Intrinsics.f(frame, "frame");
    }

    public static final void probeSuspended(Continuation<?> frame) {
        Intrinsics.f(frame, "frame");
    }
}

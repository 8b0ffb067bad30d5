/*
 * Starts a coroutine from a suspending block that takes a receiver. It builds the coroutine around
 * the completion continuation, wraps it with its interceptor, and resumes it once with the Unit
 * instance, which runs the block up to its first suspension or to its end.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CoroutineStartKt {
    public static final <R, T> void startCoroutine(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion) {
        // Each check throws if its argument is null, before any coroutine is built.
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        Continuation continuation = CoroutineUtils.intercepted(CoroutineUtils.createCoroutine(block, receiver, completion));
        Result.Companion companion = Result.Companion;
        KotlinUnit unit = KotlinUnit.INSTANCE;
        Result.success(unit);
        // The value resumed with is the Unit instance itself.
        continuation.resumeWith(unit);
    }
}

/*
 * Task listener that lets a caller block until a task reports back. Both success and error release
 * the latch, and awaitCompletion waits on it.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

final class BlockingCallback implements TaskListener {
    /**
     * The count of one means the first callback of either kind releases the waiter, and any later
     * callback finds the count already at zero.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    // the marker argument is unused
    BlockingCallback(AccessMarker marker) {
    }

    @Override
    public final void onSuccess(final Object o) {
        this.latch.countDown();
    }

    @Override
    public final void onError(final Exception e) {
        this.latch.countDown();
    }

    public final void awaitCompletion() throws InterruptedException {
        this.latch.await();
    }
}

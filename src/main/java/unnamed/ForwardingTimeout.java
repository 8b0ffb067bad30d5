/*
 * Wraps an okio Timeout and hands every overridden timeout and deadline call to a replaceable
 * delegate. Each call returns the delegate's own result, so callers see and change the delegate's
 * state rather than this wrapper's.
 */
package unnamed;

import okio.Timeout;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ForwardingTimeout extends Timeout {

    /**
     * Target of all forwarded calls; it can be swapped later through setDelegate.
     */
    private Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this.delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    @Override
    public void throwIfReached() throws IOException {
        this.delegate.throwIfReached();
    }

    @Override
    public Timeout timeout(long duration, TimeUnit unit) {
        return this.delegate.timeout(duration, unit);
    }

    public final Timeout getDelegate() {
        return delegate;
    }

    /**
     * Redirects all later calls to the new target and returns this wrapper so calls can chain;
     * settings made earlier stay on the old delegate.
     */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        this.delegate = delegate;
        return this;
    }
}

/*
 * Buffers items until a one-time gate opens, then hands items straight to the callback. The gate
 * opens on an explicit flush() or when readyCheck reports true at emit time. flush marks the
 * dispatcher closed, drains the pending list under the lock, and invokes the callback for each
 * drained item after releasing the lock. Once closed, emit skips the buffer. Each state change is
 * checked without the lock and then rechecked under it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class GatedDispatcher<T> {
    private final ResultProvider<Boolean> readyCheck;
    private final ItemHandler<T, KotlinUnit> callbackInvoker;
    private boolean closed;
    private final List<T> pending;
    private final ReentrantLock lock;

    public final boolean isClosed() {
        return this.closed;
    }

    public final void flush() {
        // Lock-free fast path; the recheck under the lock ensures only one caller drains the list.
        if(closed) {
            return;
        }

        ReentrantLock lock = this.lock;

        List<T> emitItems = null;

        lock.lock();
        try {
            if(this.isClosed()) {
                return;
            }
            else {
                this.closed = true;
                // A snapshot is taken and the list cleared under the lock, so the callbacks below
                // run on a private copy.
                emitItems = CollectionUtils.toList(pending);
                pending.clear();
            }
        }
        finally {
            lock.unlock();
        }

        // Callbacks run with the lock released, so concurrent emit or removePending calls never
        // wait on callback work.
        if(emitItems != null)
            for (var item : emitItems)
                callbackInvoker.invoke(item);
    }

    public final void emit(T item) {
        // A null readyCheck means only an explicit flush() opens the gate.
        final var canFlush = readyCheck != null && readyCheck.getResult();
        if(canFlush) flush();

        if(closed) {
            callbackInvoker.invoke(item);
            return;
        }

        ReentrantLock lock = this.lock;

        boolean emitInThread = false;

        lock.lock();

        try {
            // A flush can close the gate between the unlocked check and taking the lock; the item
            // is then delivered directly instead of buffered into a list that will not be drained
            // again.
            if(this.isClosed()) {
                emitInThread = true;
            }
            else {
                pending.add(item);
            }
        }
        finally {
            lock.unlock();
        }

        if(emitInThread)
            callbackInvoker.invoke(item);
    }

    /**
     * Has effect only while the item is still buffered; after a flush the list has been cleared.
     */
    public final void removePending(T item) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            pending.remove(item);
        }
        finally {
            lock.unlock();
        }
    }

    public GatedDispatcher(ItemHandler<? super T, KotlinUnit> callbackInvoker, ResultProvider<Boolean> readyCheck) {
        super();
        // The raw cast lets a handler accepting any supertype of T be stored as a handler of T.
        this.callbackInvoker = (ItemHandler) callbackInvoker;
        this.readyCheck = readyCheck;
        this.lock = new ReentrantLock();
        this.pending = new ArrayList<>();
    }

}

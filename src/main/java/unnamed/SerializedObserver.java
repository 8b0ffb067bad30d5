/*
 * Observer wrapper that serializes signals from several threads into one downstream observer. The
 * first caller sets emitting and delivers directly. Callers that arrive while another is emitting
 * add their signal to a NotificationQueue under the object lock, and the emitting thread replays
 * that queue after its onNext. Once done is set, later items and completions are ignored, and
 * later errors go to RxPlugins.onError.
 */
package unnamed;

public final class SerializedObserver<T> implements Observer<T>, DisposableHandle {
    final Observer<? super T> downstream;
    /**
     * When false, an error arriving during emission jumps ahead of queued items. When true, it
     * waits behind them.
     */
    final boolean delayError;
    /**
     * Assigned once in onSubscribe. dispose and a null onNext use it, so both assume onSubscribe
     * already ran.
     */
    DisposableHandle upstream;
    /**
     * Read and written only under the lock. It marks that one thread currently owns delivery to
     * downstream.
     */
    boolean emitting;
    NotificationQueue<Object> queue;
    /**
     * Volatile so that the fast-path checks outside the lock see a done set by another thread.
     */
    volatile boolean done;

    public SerializedObserver(final Observer<? super T> downstream) {
        this(downstream, false);
    }

    public SerializedObserver(final Observer<? super T> observer, final boolean delayError) {
        this.downstream = observer;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(final DisposableHandle s) {
        // s is stored, and this wrapper handed downstream as its disposable, only when validate
        // accepts it. Downstream dispose calls then go through dispose below.
        if (DisposableHelper.validate(this.upstream, s)) {
            this.upstream = s;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (this.done) {
            return;
        }
        // A null item disposes upstream and is turned into a NullPointerException error.
        if (t == null) {
            this.upstream.dispose();
            final Throwable ex = new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
            this.onError(ex);
            return;
        }
        NotificationQueue<Object> queue;
        // The done check is repeated under the lock, because another thread may have finished
        // after the unlocked check.
        synchronized (this) {
            if (this.done) {
                return;
            }
            if (this.emitting) {
                queue = this.queue;
                if (queue == null) {
                    this.queue = (queue = new NotificationQueue<Object>(4));
                }
                NotificationLite.next(t);
                // The item is queued instead of delivered, and the emitting thread's drainQueue
                // delivers it later. The queue is created lazily with capacity 4.
                queue.add(t);
                return;
            }
            this.emitting = true;
        }
        // Delivery happens outside the lock, so downstream callbacks never run while holding this
        // monitor.
        this.downstream.onNext(t);
        this.drainQueue();
    }

    /**
     * Swaps out the whole queue under the lock and replays it outside the lock. The loop repeats
     * to pick up signals added meanwhile. emitting is cleared only when no queue is found, so a
     * new arrival either lands in a queue that will be drained or finds emitting false and
     * delivers itself. If accept returns true, the loop ends and emitting stays set.
     */
    void drainQueue() {
        NotificationQueue<Object> queue;
        do {
            synchronized (this) {
                queue = this.queue;
                if (queue == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
        } while (!queue.accept(this.downstream));
    }

    @Override
    public void onError(final Throwable t) {
        if (this.done) {
            // An error after termination is not dropped; it goes to the global error handler.
            RxPlugins.onError(t);
            return;
        }
        boolean deliver = false;
        NotificationQueue<Object> queue;
        synchronized (this) {
            if (!this.done) {
                if (this.emitting) {
                    // done is set at once even though the error is only queued, so later signals
                    // from any thread are ignored.
                    this.done = true;
                    queue = this.queue;
                    if (queue == null) {
                        this.queue = (queue = new NotificationQueue<Object>(4));
                    }
                    final Object error = NotificationLite.error(t);
                    if (this.delayError) {
                        queue.add(error);
                    }
                    else {
                        // Placing the error first makes it overtake items still waiting in the
                        // queue.
                        queue.addFirst(error);
                    }
                    return;
                }
                // With no emitter active, this caller claims emission and delivers the error
                // directly.
                this.done = true;
                this.emitting = true;
                deliver = true;
            }
        }
        // deliver stays false only when another thread set done between the unlocked check and the
        // lock. That error then goes to the global handler.
        if (deliver) {
            this.downstream.onError(t);
        }
        else {
            RxPlugins.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (this.done) {
            return;
        }
        NotificationQueue<Object> queue;
        synchronized (this) {
            if (this.done) {
                return;
            }
            if (this.emitting) {
                queue = this.queue;
                if (queue == null) {
                    this.queue = (queue = new NotificationQueue<Object>(4));
                }
                // Completion is queued behind the items of the emitting thread, and its drainQueue
                // delivers it.
                queue.add(NotificationLite.complete());
                return;
            }
            // Setting both flags stops any later direct delivery or queueing.
            this.done = true;
            this.emitting = true;
        }
        this.downstream.onComplete();
    }

    @Override
    public void dispose() {
        // Disposal goes straight to upstream. This wrapper keeps no disposed state of its own.
        this.upstream.dispose();
    }
}

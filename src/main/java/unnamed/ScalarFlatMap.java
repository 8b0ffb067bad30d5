/*
 * Shortcuts for flat-mapping when the source gives at most one value, known at subscribe time.
 * scalarFlatMap wraps a fixed value and a mapper in an observable. tryScalarSubscribe handles a
 * source that is a Callable; for any other source it returns false so the caller can take the
 * general path. Both apply the mapper. If the mapped source is itself a Callable, they read its
 * value directly and emit it through ScalarDisposable instead of subscribing. A null value
 * completes with no items.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public final class ScalarFlatMap {
    public static <T, U> BankObservable<U> scalarFlatMap(final T receiver, final Mapper<? super T, ? extends ObservableSource<? extends U>> mapper) {
        // The new observable is passed through the assembly hook before it is returned.
        return RxPlugins.onAssembly(new ScalarFlatMapObservable<>(receiver, mapper));
    }

    static final class ScalarFlatMapObservable<T, R> extends BankObservable<R> {
        final T source;
        final Mapper<? super T, ? extends ObservableSource<? extends R>> mapper;

        ScalarFlatMapObservable(final T source, final Mapper<? super T, ? extends ObservableSource<? extends R>> mapper) {
            this.source = source;
            this.mapper = mapper;
        }

        @Override
        public void subscribeActual(final Observer<? super R> observer) {
            ObservableSource<? extends R> other;
            try {
                // A mapper error, or a null result rejected by requireNonNull, reaches the
                // observer as onError rather than being thrown.
                other = mapper.apply(source);
                ObjectHelper.requireNonNull(other, "The mapper returned a null ObservableSource");
            }
            catch (Throwable ex) {
                EmptyHelper.error(ex, observer);
                return;
            }
            // A Callable source is read at once, so nothing subscribes to it. A null from call()
            // counts as empty and completes the observer.
            if (other instanceof Callable) {
                Object call;
                try {
                    call = ((Callable)other).call();
                }
                catch (Throwable ex2) {
                    Exceptions.throwIfFatal(ex2);
                    EmptyHelper.error(ex2, observer);
                    return;
                }
                if (call == null) {
                    EmptyHelper.complete(observer);
                    return;
                }
                // onSubscribe comes before run, so the observer holds the disposable before any
                // onNext. It may request fusion or dispose first, which changes what run does.
                ScalarDisposable sr = new ScalarDisposable(observer, call);
                observer.onSubscribe(sr);
                sr.run();
            }
            else {
                other.subscribe(observer);
            }
        }
    }

    /**
     * Returns true whenever source is a Callable, meaning the observer has been fully handled here
     * with a value, an error or completion. False means nothing was done and the caller must
     * subscribe normally.
     */
    public static <T, R> boolean tryScalarSubscribe(final ObservableSource<T> source, final Observer<? super R> observer, final Mapper<? super T, ? extends ObservableSource<? extends R>> mapper) {
        if (source instanceof Callable) {
            Object t;
            try {
                // Reading the source value happens synchronously on the subscribing thread. Fatal
                // throwables are rethrown; others become onError.
                t = ((Callable)source).call();
            }
            catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                EmptyHelper.error(ex, observer);
                return true;
            }
            // A null source value means an empty source, so the mapper is never called.
            if (t == null) {
                EmptyHelper.complete(observer);
                return true;
            }
            ObservableSource<? extends R> r;
            try {
                // The unchecked cast relies on the Callable yielding the source's element type.
                r = mapper.apply((T)t);
                ObjectHelper.requireNonNull(r, "The mapper returned a null ObservableSource");
            }
            catch (Throwable ex2) {
                Exceptions.throwIfFatal(ex2);
                EmptyHelper.error(ex2, observer);
                return true;
            }
            // As in subscribeActual, a Callable mapped source skips subscription and is emitted
            // directly.
            if (r instanceof Callable) {
                Object call;
                try {
                    call = ((Callable)r).call();
                }
                catch (Throwable ex3) {
                    Exceptions.throwIfFatal(ex3);
                    EmptyHelper.error(ex3, observer);
                    return true;
                }
                if (call == null) {
                    EmptyHelper.complete(observer);
                    return true;
                }
                ScalarDisposable sd = new ScalarDisposable(observer, call);
                observer.onSubscribe(sd);
                sd.run();
            }
            else {
                r.subscribe(observer);
            }
            return true;
        }
        return false;
    }

    /**
     * Emits one value, either through run or through a fused poll. The AtomicInteger holds the
     * state: 0 ready, 1 fused and not yet polled, 2 emitting in run, 3 done or disposed.
     */
    public static final class ScalarDisposable<T> extends AtomicInteger implements QueueDisposable<T>, Runnable
    {
        /**
         * Fixed serial version, since the AtomicInteger superclass makes this class Serializable.
         */
        private static final long serialVersionUID = 3880992722410194083L;
        final Observer<? super T> observer;
        final T value;

        public ScalarDisposable(final Observer<? super T> observer, final T value) {
            this.observer = observer;
            this.value = value;
        }

        @Override
        public int requestFusion(final int mode) {
            // Fusion is granted only when bit 0x1 is set. For example, mode 3 has it, returns 1
            // and moves to state 1; mode 2 lacks it, returns 0 and leaves emission to run.
            if ((mode & 0x1) != 0x0) {
                this.lazySet(1);
                return 1;
            }
            return 0;
        }

        @Override
        public boolean offer(final T t) {
            // The consumer only reads from this queue, so offer always throws.
            throw new UnsupportedOperationException("Should not be called!");
        }

        @Override
        public T poll() throws Exception {
            // Yields the value once: state 1 moves to 3, so a second poll returns null. Polling
            // without fusion, or after dispose, also returns null.
            if (this.get() == 1) {
                this.lazySet(3);
                return this.value;
            }
            return null;
        }

        @Override
        public boolean isEmpty() {
            // The queue counts as non-empty only while fused and not yet polled.
            return this.get() != 1;
        }

        @Override
        public void clear() {
            // clear and dispose both move the state to 3, which stops later poll and run calls
            // from emitting.
            this.lazySet(3);
        }

        @Override
        public void dispose() {
            // dispose uses a full set rather than lazySet. So a dispose from inside onNext is seen
            // by the check in run, and onComplete is skipped.
            this.set(3);
        }

        @Override
        public void run() {
            // The compareAndSet from 0 to 2 emits the value at most once, and not at all if fusion
            // or dispose moved the state first. The second check lets a dispose made during onNext
            // suppress onComplete.
            if (this.get() == 0 && this.compareAndSet(0, 2)) {
                this.observer.onNext(this.value);
                if (this.get() == 2) {
                    this.lazySet(3);
                    this.observer.onComplete();
                }
            }
        }
    }
}

/*
 * Retrofit call adapter that turns a Call into a reactive type chosen by flags fixed at
 * construction. adapt builds a base observable that either enqueues or executes the call. It may
 * wrap that in ResultObservable or BodyObservable, and may move subscription onto the scheduler.
 * It then converts the result to a Flowable, Single, Maybe or Completable. When no conversion flag
 * is set, it returns the observable passed through the assembly hook.
 */
package unnamed;

import java.lang.reflect.Type;

final class RxCallAdapter<R>
        implements CallAdapter<R, Object> {
    private final Type responseType;
    private final Scheduler scheduler;
    private final boolean isAsync;
    private final boolean isResult;
    private final boolean isBody;
    private final boolean isFlowable;
    private final boolean isSingle;
    private final boolean isMaybe;
    private final boolean isCompletable;

    RxCallAdapter(final Type responseType, final Scheduler scheduler, final boolean isAsync, final boolean isResult, final boolean isBody, final boolean isFlowable, final boolean isSingle, final boolean isMaybe, final boolean isCompletable) {
        this.responseType = responseType;
        this.scheduler = scheduler;
        this.isAsync = isAsync;
        this.isResult = isResult;
        this.isBody = isBody;
        this.isFlowable = isFlowable;
        this.isSingle = isSingle;
        this.isMaybe = isMaybe;
        this.isCompletable = isCompletable;
    }

    @Override
    public Type getResponseType() {
        // Retrofit uses this type to convert the response body.
        return this.responseType;
    }

    @Override
    public Object adapt(final Call<R> call) {
        BankObservable observable;
        // isAsync picks the enqueue-based source over the one that executes the call directly.
        if (this.isAsync) {
            observable = new CallEnqueueObservable(call);
        }
        else {
            observable = new CallExecuteObservable(call);
        }
        // When both flags are set, isResult wins over isBody; with neither, the raw source is
        // used.
        if (this.isResult) {
            observable = new ResultObservable(observable);
        }
        else if (this.isBody) {
            observable = new BodyObservable(observable);
        }
        BankObservable o = observable;
        final Scheduler scheduler = this.scheduler;
        if (scheduler != null) {
            // subscribeOn is applied before conversion, so every returned type runs the call on
            // that scheduler.
            o = observable.subscribeOn(scheduler);
        }
        // The first true flag in this order decides the return type. Flowable uses LATEST
        // backpressure, keeping only the newest item when downstream lags.
        if (this.isFlowable) {
            return o.toFlowable(BackpressureStrategy.LATEST);
        }
        if (this.isSingle) {
            return o.toSingle();
        }
        if (this.isMaybe) {
            return o.toMaybe();
        }
        if (this.isCompletable) {
            // ignoreElements drops any items and passes on only completion or error.
            return o.ignoreElements();
        }
        // Only this fallback path calls the assembly hook in this method.
        return RxPlugins.onAssembly(o);
    }
}

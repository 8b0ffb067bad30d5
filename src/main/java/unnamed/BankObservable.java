package unnamed;

/**
 * Base of the observables here: subscribe hands the observer to subscribeActual.
 */
public abstract class BankObservable<T> implements ObservableSource<T> {

    @Override
    public final void subscribe(Observer<? super T> observer) {
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(observer, "observer is null");
        subscribeActual(observer);
    }

    protected abstract void subscribeActual(Observer<? super T> observer);
}

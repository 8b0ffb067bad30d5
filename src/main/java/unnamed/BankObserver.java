package unnamed;

import io.reactivex.FlowableSubscriber;

/**
 * A subscriber for one-shot lists: the end of the stream needs no handling.
 */
public abstract class BankObserver<T> implements FlowableSubscriber<T> {

    @Override
    public void onComplete() {
    }
}

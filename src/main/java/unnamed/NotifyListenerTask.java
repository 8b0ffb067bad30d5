/*
 * Runnable that, while holding the owner's lock, hands the holder's result to the owner's listener
 * when one is set.
 */
package unnamed;

final class NotifyListenerTask implements Runnable {

    final ListenerHolder owner;

    final ResultHolder result;

    @Override
    public final void run() {
        synchronized (ListenerHolder.getLock(this.owner)) {
            ListenerHolder listenerHolder = this.owner;
            if (ListenerHolder.getListener(listenerHolder) != null) {
                // result.get() is called only when a listener is present.
                ListenerHolder.getListener(listenerHolder).onResult(this.result.get());
            }
        }
    }

    NotifyListenerTask(ListenerHolder listenerHolder, ResultHolder resultHolder) {
        this.owner = listenerHolder;
        this.result = resultHolder;
    }
}

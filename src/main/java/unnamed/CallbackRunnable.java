package unnamed;

final class CallbackRunnable implements Runnable {
  final CallbackHolder owner;

  final Result result;

  @Override
  public final void run() {
    // The check and the call share the owner's lock; a listener cleared under that lock is never
    // invoked afterwards.
    synchronized (CallbackHolder.getLock(this.owner)) {
      if (CallbackHolder.getListener(owner) != null) {
        CallbackHolder.getListener(owner).onComplete(this.result);
      }
    }
  }

  CallbackRunnable(CallbackHolder callbackHolder, Result result) {
    this.owner = callbackHolder;
    this.result = result;
  }
}

/*
 * Hands a finished Task to the listener held by a CallbackHolder; the null check and the
 * onComplete call both run under the holder's lock, and if there is no listener the result is
 * dropped.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

final class CallbackRunnable implements Runnable {
  final CallbackHolder owner;

  final Task result;

  @Override
  public final void run() {
    synchronized (CallbackHolder.getLock(this.owner)) {
      if (CallbackHolder.getListener(owner) != null) {
        CallbackHolder.getListener(owner).onComplete(this.result);
      }
    }
  }

  CallbackRunnable(CallbackHolder callbackHolder, Task result) {
    this.owner = callbackHolder;
    this.result = result;
  }
}

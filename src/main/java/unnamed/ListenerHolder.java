package unnamed;

import java.util.concurrent.Executor;

/**
 * Holds a task's result listener and the executor it runs on. onResult hands the result to the
 * listener through a NotifyListenerTask; cancel drops the listener under the lock, so a runnable
 * already queued calls nothing.
 */
final class ListenerHolder {

  interface Listener {
    void onResult(Object result);
  }

  private final Executor executor;
  private final Object lock = new Object();
  private Listener listener;

  ListenerHolder(Executor executor, Listener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  static Object getLock(ListenerHolder holder) {
    return holder.lock;
  }

  static Listener getListener(ListenerHolder holder) {
    return holder.listener;
  }

  void onResult(ResultHolder result) {
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new NotifyListenerTask(this, result));
  }

  void cancel() {
    synchronized (lock) {
      listener = null;
    }
  }
}

package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Holds a task's completion listener and the executor it runs on. onComplete hands the finished
 * task to the listener through a CallbackRunnable; cancel drops the listener under the lock, so a
 * runnable already queued calls nothing.
 */
final class CallbackHolder {
  private final Executor executor;
  private final Object lock = new Object();
  private OnCompleteListener listener;

  CallbackHolder(Executor executor, OnCompleteListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  static Object getLock(CallbackHolder holder) {
    return holder.lock;
  }

  static OnCompleteListener getListener(CallbackHolder holder) {
    return holder.listener;
  }

  void onComplete(Task task) {
    synchronized (lock) {
      if (listener == null) {
        return;
      }
    }
    executor.execute(new CallbackRunnable(this, task));
  }

  void cancel() {
    synchronized (lock) {
      listener = null;
    }
  }
}

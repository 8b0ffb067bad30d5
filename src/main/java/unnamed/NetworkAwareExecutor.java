/*
 * Thread pool that runs higher-priority Picasso tasks first and resizes itself to the current
 * connection. submit wraps each task in a PriorityFutureTask, which the PriorityBlockingQueue
 * orders through compareTo, and adjustPoolSize sets the core and maximum size together from a
 * NetworkInfo.
 */
package unnamed;

import com.squareup.picasso.Picasso;

import android.net.NetworkInfo;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class NetworkAwareExecutor extends ThreadPoolExecutor {
  private static final class PriorityFutureTask extends FutureTask<PriorityRunnable> implements Comparable<PriorityFutureTask> {
    private final PriorityRunnable task;
    
    public PriorityFutureTask(PriorityRunnable runnable)
    {
      super(runnable, null);
      task = runnable;
    }
    
    public int compareTo(PriorityFutureTask another)
    {
      Picasso.Priority p1 = task.getPriority();
      Picasso.Priority p2 = another.task.getPriority();
      // A higher priority ordinal sorts first, because p2 - p1 is negative when p1 is higher;
      // equal priorities fall back to the sequence, so lower sequence numbers run first.
      return p1 == p2 ? task.sequence - another.task.sequence : p2.ordinal() - p1.ordinal();
    }
  }
  
  NetworkAwareExecutor()
  {
    // Starts with three threads; because the queue is unbounded, the core size is the number of
    // threads actually used.
    super(3, 3, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), new Utils.NetworkThreadFactory());
  }
  
  private void setPoolSize(int size)
  {
    setCorePoolSize(size);
    setMaximumPoolSize(size);
  }
  
  void adjustPoolSize(NetworkInfo info)
  {
    
    
    // A null info or no connection falls back to three threads.
    if (info == null || !info.isConnectedOrConnecting()) {
      setPoolSize(3);
      return;
    }
    
    // Types 1, 6 and 9 get four threads; type 0 goes by subtype, with 1 or 2 giving one thread, 3
    // to 6 and 12 giving two, and every other subtype three.
    switch (info.getType())
    {
    case 1: 
    case 6: 
    case 9: 
      setPoolSize(4);
      break;
    case 0: 
      switch (info.getSubtype())
      {
      case 1: 
      case 2: 
        setPoolSize(1);
        break;
      case 3: 
      case 4: 
      case 5: 
      case 6: 
        setPoolSize(2);
        break;
      case 13: 
      case 14: 
      case 15: 
      default: 
        setPoolSize(3);
        break;
      case 12: 
        setPoolSize(2);
        break;
      }
      break;
    default: 
      setPoolSize(3);
    }
  }
  
  public Future<?> submit(Runnable task)
  {
    // Only PriorityRunnable tasks are accepted; any other Runnable fails the cast with a
    // ClassCastException.
    PriorityFutureTask ftask = new PriorityFutureTask((PriorityRunnable)task);
    execute(ftask);
    return ftask;
  }
}

package unnamed;

import com.google.firebase.events.EventHandler;

import java.util.concurrent.Executor;

/**
 * Registers handlers for events of a type (the subscribe side of the component event bus).
 */
public interface EventSubscriber {

  /** Registers the handler on the bus's default executor. */
  <T> void subscribe(Class<T> type, EventHandler<? super T> handler);

  /** Registers the handler on the given executor. */
  <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}

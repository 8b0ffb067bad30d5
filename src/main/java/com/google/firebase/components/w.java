package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import unnamed.EventPublisher;
import unnamed.EventSubscriber;

/**
 * Event bus for use in the component system.
 *
 * <p>Events published to this bus are not delivered to subscribers immediately, instead they are
 * added to a queue. Calling {@link #enablePublishingAndFlushPending()} delivers the queued events; from then on every published
 * event goes straight to its subscribers.
 */
class w implements EventSubscriber, EventPublisher {

  /** Subscribers and the executors they are called on, keyed by event type. */
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap;
  /** Queue of events waiting to be delivered; null once it has been drained. */
  private Queue<Event<?>> pendingEvents;
  /**
   * Executor that subscribe() registers subscribers on when the caller gives none.
   */
  private final Executor defaultExecutor;

  w(Executor defaultExecutor) {
    handlerMap = new HashMap<>();
    pendingEvents = new ArrayDeque<>();
    this.defaultExecutor = defaultExecutor;
  }

  /**
   * Returns a live view of all subscribers of a particular event.
   *
   * @param event used to get the appropriate set of subscribers
   * @return subscribers of the event's type with their executors
   */
  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
    ConcurrentHashMap<EventHandler<Object>, Executor> subscriberMap =
        handlerMap.get(event.getType());
    return subscriberMap == null ? Collections.<Map.Entry<EventHandler<Object>, Executor>>emptySet()
        : subscriberMap.entrySet();
  }

  /** Registers an event subscriber on the default executor. */
  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> subscriber) {
    subscribe(type, defaultExecutor, subscriber);
  }

  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> subscriber) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(subscriber);
    Preconditions.checkNotNull(executor);

    // The per-type map is made on first registration; registering the same handler again only
    // replaces its executor.
    if (!handlerMap.containsKey(type)) {
      handlerMap.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
    }

    handlerMap.get(type).put((EventHandler<Object>) subscriber, executor);
  }

  /**
   * Delivers all events waiting in the queue and stops queueing, so that later events are
   * delivered right away.
   */
  void enablePublishingAndFlushPending() {
    Queue<Event<?>> events = null;
    // The queue is taken and cleared under the lock, then drained outside it, so handlers run
    // without the bus lock held. A second call finds null and delivers nothing.
    synchronized (this) {
      if (pendingEvents != null) {
        events = pendingEvents;
        pendingEvents = null;
      }
    }
    if (events != null) {
      for (Event<?> event : events) {
        // Since pendingEvents is already null, publish delivers each queued event right away instead of queueing it
        // again.
        publish(event);
      }
    }
  }

  public void publish(final Event<?> event) {
    Preconditions.checkNotNull(event);

    // While the queue exists, events are only stored; delivery waits for enablePublishingAndFlushPending().
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
        return;
      }
    }

    // Each subscriber runs on its own executor; with no subscribers for the type the set is empty
    // and nothing is sent.
    for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
      entry.getValue().execute(() -> ((EventHandler) entry.getKey()).handle(event));
    }
  }
}

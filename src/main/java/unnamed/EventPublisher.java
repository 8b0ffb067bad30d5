package unnamed;

import com.google.firebase.events.Event;

/**
 * Hands events to their subscribers (the publish side of the component event bus).
 */
public interface EventPublisher {

  void publish(Event<?> event);
}

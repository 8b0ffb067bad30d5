package unnamed;

import com.squareup.picasso.Picasso;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task for the NetworkAwareExecutor: higher priorities run first, and among equal ones the
 * task made first (lower sequence) runs first.
 */
abstract class PriorityRunnable implements Runnable {
  private static final AtomicInteger SEQUENCE_GENERATOR = new AtomicInteger();

  final int sequence = SEQUENCE_GENERATOR.incrementAndGet();

  abstract Picasso.Priority getPriority();
}

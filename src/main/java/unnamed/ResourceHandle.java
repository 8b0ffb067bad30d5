package unnamed;

import java.io.Closeable;

/**
 * A resource that is closed when done with.
 */
public interface ResourceHandle extends Closeable {
}

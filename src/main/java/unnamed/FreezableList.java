package unnamed;

import java.util.List;

/**
 * A list of values of a message field.
 */
public interface FreezableList<E> extends List<E> {
}

package unnamed;

import java.io.Serializable;

/**
 * An immutable wrapper object which either contains a reference ({@code Present}) or nothing at all
 * ({@code Absent}).
 *
 * @param <T> the type of the optional reference
 */
@SuppressWarnings("unused")
public abstract class Optional<T> implements Serializable {

	/**
	 * Creates an optional wrapper object that may or may not have a value.
	 */
	Optional() {

	}

	/**
	 * Returns the shared empty optional wrapper.
	 *
	 * @return the empty optional
	 */
	@SuppressWarnings("unchecked")
	public static <T> Optional<T> absent() {
		// One instance serves every T because it holds no value.
		return (Optional<T>) Absent.INSTANCE;
	}

	/**
	 * Creates an optional wrapper that contains a value.
	 *
	 * @param object the value to be wrapped
	 * @return the optional wrapper for the value
	 */
	public static <T> Optional<T> of(T object) {
		// Each call creates a new wrapper; nothing is shared as with absent().
		return new Present<>(object);
	}

	/**
	 * Determine if this optional wrapper object has an object.
	 *
	 * @return true if there is an object contained by the wrapper
	 */
	public abstract boolean isPresent();

	/**
	 * Retrieves the value of the wrapped object.
	 *
	 * @return the value of the wrapped object
	 */
	public abstract T get();

}

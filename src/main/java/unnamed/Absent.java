/*
 * Singleton empty Optional: isPresent is false and get throws IllegalStateException.
 */
package unnamed;

/**
 * The Optional that holds nothing.
 */
final class Absent extends Optional<Object> {
	static final Absent INSTANCE = new Absent();

	private static final long serialVersionUID = 0;

	private Absent() {
	}

	@Override
	public boolean isPresent() {
		return false;
	}

	@Override
	public Object get() {
		throw new IllegalStateException("Optional.get() cannot be called on an absent value");
	}

	/**
	 * Deserialization returns INSTANCE, keeping one Absent object in use.
	 */
	private Object readResolve() {
		return INSTANCE;
	}
}

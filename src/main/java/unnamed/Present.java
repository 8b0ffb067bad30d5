/*
 * An Optional that holds a non-null value. The constructor rejects null, so isPresent is always
 * true and get never returns null.
 */
package unnamed;

/**
 * The Optional that holds a reference.
 */
final class Present<T> extends Optional<T> {
	private static final long serialVersionUID = 0;

	private final T reference;

	Present(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		this.reference = reference;
	}

	@Override
	public boolean isPresent() {
		return true;
	}

	@Override
	public T get() {
		return reference;
	}
}

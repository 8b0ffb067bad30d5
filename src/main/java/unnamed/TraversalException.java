package unnamed;

/**
 * Thrown by an ItemVisitor to stop walking the items.
 */
public class TraversalException extends Exception {
	private static final long serialVersionUID = 1L;

	public TraversalException(String message) {
		super(message);
	}
}

package unnamed;

/**
 * Receives the items of a document part one by one.
 */
public interface ItemVisitor {
	/**
	 * @throws TraversalException to stop the walk
	 */
	void visit(Element item) throws TraversalException;
}

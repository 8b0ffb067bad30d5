package unnamed;

import java.util.List;

/**
 * A part of a document: a single item or a group of parts.
 */
public interface Node {
	/**
	 * The items of this part, in order; groups give the items of their parts.
	 */
	List<Element> collectItems();

	/**
	 * Hands each item to the visitor; false when the visitor stopped the walk.
	 */
	boolean visitItems(ItemVisitor visitor);

	/**
	 * The kind of part (10 an item, 11 a group, 17 a group that links its items).
	 */
	int type();
}

/*
 * A document node that is itself a list of child nodes; item queries pass through the children in
 * order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of document parts with the line spacing (leading) its text uses.
 */
public class BaseGroup extends ArrayList<Node> implements Node {
	private static final long serialVersionUID = 1L;

	protected final float leading;

	public BaseGroup(float leading) {
		this.leading = leading;
	}

	@Override
	public List<Element> collectItems() {
		List<Element> items = new ArrayList<Element>();
		for (Node node : this) {
			// Recurses into each child, so the items of nested groups come out in one flat list.
			items.addAll(node.collectItems());
		}
		return items;
	}

	@Override
	public boolean visitItems(ItemVisitor visitor) {
		for (Node node : this) {
			// Stops at the first child whose visit returns false and reports false.
			if (!node.visitItems(visitor)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int type() {
		return 11;
	}
}

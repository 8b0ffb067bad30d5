package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A single item of a document that can carry a name and a link (to another document or, with a
 * reference id, inside this one).
 */
public class Element implements Node {
	private String name;
	private String reference;
	private String referenceId;

	public boolean hasName() {
		return name != null;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	@Override
	public List<Element> collectItems() {
		return Collections.singletonList(this);
	}

	@Override
	public boolean visitItems(ItemVisitor visitor) {
		try {
			visitor.visit(this);
			return true;
		} catch (TraversalException e) {
			return false;
		}
	}

	@Override
	public int type() {
		return 10;
	}
}

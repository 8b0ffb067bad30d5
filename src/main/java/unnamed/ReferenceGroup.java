/*
 * Flattens a group tree into its elements and stamps each with the group's name and reference. The
 * name goes to the first element that lacks one. A reference starting with # is stored without the
 * # as a reference id, and any other non-null reference is stored as a plain reference. visitItems
 * collects the flattened list, runs it past a visitor and turns a TraversalException into false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A group that passes its name and reference on to the items it contains.
 */
public class ReferenceGroup extends BaseGroup
{
	private static final long serialVersionUID = -852278536049236911L;
	
	protected String name = null;
	protected String reference = null;

	public ReferenceGroup()
	{
		super(16.0F);
	}
	
	@Override
	public List<Element> collectItems()
	{
		boolean isResourceReference = reference != null ? reference.startsWith("#") : false;
		boolean isFirst = true;
		List<Element> items = new ArrayList<Element>();
		
		for (Node node : this)
		{
			if (node instanceof Element)
			{
				Element item = (Element) node;
				isFirst = applyToItem(item, isFirst, isResourceReference);
				items.add(item);
			}
			else //group
			{
				// Non-element nodes are flattened by their own collectItems, and isFirst carries
				// across them, so the name goes to the first unnamed element in the whole
				// flattened order.
				for (Element item : node.collectItems())
				{
					isFirst = applyToItem(item, isFirst, isResourceReference);
					items.add(item);
				}
			}
		}
		
		return items;
	}
	
	protected boolean applyToItem(Element item, boolean isFirst, boolean isResourceReference)
	{
		if (name != null && isFirst && !item.hasName())
		{
			item.setName(name);
			isFirst = false;
		}
		
		if (isResourceReference)
		{
			item.setReferenceId(reference.substring(1));
		}
		else if (reference != null)
		{
			item.setReference(reference);
		}
		return isFirst;
	}
	
	public String getReference()
	{
		return reference;
	}

	@Override
	public boolean visitItems(ItemVisitor visitor)
	{
		try
		{
			// collectItems has already given the name to the first item lacking one.
			boolean isFirst = false;
			Iterator<Element> iter = collectItems().iterator();
			boolean isResourceReference = reference != null ? reference.startsWith("#") : false;
	
			while (iter.hasNext())
			{
				Element item = iter.next();
				if (name != null && isFirst && !item.hasName())
				{
					item.setName(name);
					isFirst = false;
				}
				if (isResourceReference)
				{
					item.setReferenceId(reference.substring(1));
				}
				visitor.visit(item);
			}
			
			return true;
		}
		catch (TraversalException ignore)
		{
			return false;
		}
	}

	@Override
	public int type()
	{
		return 17;
	}
}

/*
 * The attributes of one element, in the order they were set. Setting an attribute whose name
 * and namespace are already present replaces the old one.
 */
package xpath.expr;

import app.array2.StringUtils2;

public class AttributeList extends NodeMap
{
	AttributeList(ElementNode owner)
	{
		super(owner);
	}

	public AttributeNode item(int index)
	{
		if (index < 0 || index >= this.size())
		{
			return null;
		}
		return (AttributeNode)this.getChildren().get(index);
	}

	/**
	 * The attribute whose qualified name is name, such as "xml:lang", or null.
	 */
	public AttributeNode getAttributeNode(String name)
	{
		for (int i = 0; i < this.size(); i++)
		{
			AttributeNode attribute = this.item(i);
			if (StringUtils2.equalsOrSame(attribute.getName(), name))
			{
				return attribute;
			}
		}
		return null;
	}
}

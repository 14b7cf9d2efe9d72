/*
 * A node made of a name and a string value that reports node type 7 and XPath type 7. A visitor
 * receives it through writeNode(name, value). The name is checked when the node is built, and
 * the value can later change unless the node is read-only.
 */
package xml.schema.model;

import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;

public class NamedValueNode extends ChildNode
{
	private String name;
	private String value;

	protected NamedValueNode(String name, String value, DocumentImpl filter)
	{
		super(filter);
		// The name is validated before any field is stored, so a rejected name leaves no partial
		// node.
		ValueConverter.validateName(name);
		// A null value is stored as StringHelper.EMPTY, so getValue, getNodeData and
		// getTextContent never start out null.
		if(value == null) value = StringHelper.EMPTY;
		this.name = name;
		this.value = value;
	}

	public NodeImpl copyNode(boolean clone)
	{
		// The clone flag is not read: the copy always gets the same name, value and filter.
		return new NamedValueNode(name, value, getOwnerDocument());
	}

	public String getValue() { return value; }

	public String getNodeName() { return name; }

	int getXPathType() { return 7; }

	public String getStringValue() { return name; }
	public String getName() { return name; }
	public String getLocalName() { return name; }
	public String getNodeData() { return value; }
	public String getTextContent() { return getValue(); }

	public void setNodeValue(String value)
	{
		if(isReadOnly()) throw new OutOfRangeException("This node is read-only.");
		this.value = value;
	}

	public void acceptVisitor(XmlWriter visitor)
	{
		visitor.writeNode(name, value);
	}

	public int getNodeType()
	{
		return 7;
	}
}

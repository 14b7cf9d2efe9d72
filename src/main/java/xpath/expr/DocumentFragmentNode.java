/*
 * A holder of nodes not yet placed in the tree; inserting it inserts its children instead.
 */
package xpath.expr;

public class DocumentFragmentNode extends XmlNode
{
	/**
	 * The fragment's own last-child link, read and written only through getLastNode and
	 * setLastNode; it starts null.
	 */
	private Parser lastChild;

	protected DocumentFragmentNode(XmlDocumentImpl document)
	{
		super(document);
	}

	@Override
	public Parser getLastNode()
	{
		return this.lastChild;
	}

	@Override
	public void setLastNode(Parser value)
	{
		this.lastChild = value;
	}

	@Override
	public String getLocalName()
	{
		return "#document-fragment";
	}

	@Override
	public int getNodeType()
	{
		return 11;
	}

	@Override
	public XmlNode cloneNode(boolean deep)
	{
		// The owner document makes the copy, so the copy belongs to the same document as this
		// fragment.
		DocumentFragmentNode copy = this.getOwnerDocument().createDocumentFragment();
		// A shallow clone stops here and returns an empty fragment.
		if (deep)
		{
			for (XmlNode child = this.getFirstChild(); child != null; child = child.getNextSibling())
			{
				// Each child is cloned deeply and appended in order.
				copy.appendChild(child.cloneNode(true), false);
			}
		}
		return copy;
	}
}

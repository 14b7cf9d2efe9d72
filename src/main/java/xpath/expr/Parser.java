/*
 * A node that can stand among the children of another: it holds the link to the next sibling,
 * and the last child's link leads back to the first, so a parent keeps only its last child.
 */
package xpath.expr;

public abstract class Parser extends XmlNode
{
	/**
	 * The next child of the same parent; for the last child, the first one.
	 */
	Parser next;

	protected Parser(XmlDocumentImpl ownerDocument)
	{
		super(ownerDocument);
	}

	@Override
	public XmlNode getNextSibling()
	{
		XmlNode parent = this.getParentNode();
		if (parent == null || parent.getLastNode() == this)
		{
			return null;
		}
		return this.next;
	}

	@Override
	public XmlNode getPreviousSibling()
	{
		XmlNode parent = this.getParentNode();
		if (parent != null)
		{
			XmlNode node = parent.getFirstChild();
			while (node != this)
			{
				if (node.getNextSibling() == this)
				{
					return node;
				}
				node = node.getNextSibling();
			}
		}
		return null;
	}
}

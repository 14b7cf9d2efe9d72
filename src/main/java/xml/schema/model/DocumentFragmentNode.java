/*
 * DOM document-fragment node (node type 11 in the DOM standard) whose last child is kept in
 * parentNode2, while getParentNode always returns null. Visitors are passed on to each child
 * instead of visiting the fragment itself.
 */
package xml.schema.model;

public class DocumentFragmentNode extends NodeImpl implements ParentNode
{
	protected DocumentFragmentNode(DocumentImpl owner)
	{
		super(owner);
	}

	@Override
	public NodeImpl copyNode(boolean deep)
	{
		// A shallow copy is an empty fragment with the same owner document.
		if (!deep)
		{
			return new DocumentFragmentNode(this.getOwnerDocument());
		}
		NodeImpl nodeImpl = new DocumentFragmentNode(this.getOwnerDocument());
		NodeImpl nextSibling;
		for (nextSibling = this.getFirstChild(); nextSibling != null; nextSibling = nextSibling.getNextSibling())
		{
			nodeImpl.appendChild(nextSibling.copyNode(true));
		}
		return nodeImpl;
	}

	@Override
	public NodeImpl getParentNode()
	{
		return null;
	}

	@Override
	final int getXPathType()
	{
		return 0;
	}

	@Override
	public ChildNode lastChildNode()
	{
		return this.parentNode2;
	}

	@Override
	public String getStringValue()
	{
		return "#document-fragment";
	}

	@Override
	public String getLocalName()
	{
		return "#document-fragment";
	}

	@Override
	public String getName()
	{
		return "#document-fragment";
	}

	@Override
	public DocumentImpl getOwnerDocument()
	{
		return super.getOwnerDocument();
	}

	@Override
	public void setLastChildNode(ChildNode parent)
	{
		this.parentNode2 = parent;
	}

	@Override
	public void acceptVisitor(XmlWriter visitor)
	{
		for (int i = 0; i < this.getChildNodes().getCount(); i++)
		{
			this.getChildNodes().item(i).acceptVisitor(visitor);
		}
	}

	@Override
	public int getNodeType()
	{
		return 11;
	}

	private ChildNode parentNode2;
}

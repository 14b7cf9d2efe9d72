/*
 * Holds one XmlNode and hands out NodeHandleCursor objects over it through wrap.
 */
package xpath.expr;

final class NodeHandle
{
	private XmlNode node;

	public NodeHandle (XmlNode node)
	{
		this.node = node;
	}

	public final NodeCursor wrap ()
	{
		return new NodeHandleCursor (this);
	}

	public final XmlNode getNode ()
	{
		return node;
	}
}

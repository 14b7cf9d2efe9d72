/*
 * What changed in a document's tree: the node, its parent before and after, its value before and
 * after, and the action (0 insert, 1 remove, 2 change).
 */
package xpath.expr;

public class MutationEvent
{
	private final XmlNode node;
	private final XmlNode oldParent;
	private final XmlNode newParent;
	private final String oldValue;
	private final String newValue;
	private final int action;

	public MutationEvent(XmlNode node, XmlNode oldParent, XmlNode newParent, String oldValue, String newValue, int action)
	{
		this.node = node;
		this.oldParent = oldParent;
		this.newParent = newParent;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.action = action;
	}

	public XmlNode getNode()
	{
		return this.node;
	}

	public XmlNode getOldParent()
	{
		return this.oldParent;
	}

	public XmlNode getNewParent()
	{
		return this.newParent;
	}

	public String getOldValue()
	{
		return this.oldValue;
	}

	public String getNewValue()
	{
		return this.newValue;
	}

	public int getAction()
	{
		return this.action;
	}
}

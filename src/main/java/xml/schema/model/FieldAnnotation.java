/*
 * Details of one change in a document's tree: the node, the two parents involved, the value
 * before and after, and the kind of change (0, 1 or 2, as the document's notify methods pass it).
 */
package xml.schema.model;

public class FieldAnnotation {
	private final NodeImpl node;
	private final NodeImpl newParent;
	private final NodeImpl oldParent;
	private final String oldValue;
	private final String newValue;
	private final int action;

	FieldAnnotation(NodeImpl node, NodeImpl newParent, NodeImpl oldParent, String oldValue, String newValue, int action) {
		this.node = node;
		this.newParent = newParent;
		this.oldParent = oldParent;
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.action = action;
	}

	public NodeImpl getNode() {
		return node;
	}

	/**
	 * The parent the node had before the change; a removed node no longer reaches its packet
	 * through its own ancestors, but its old parent still does.
	 */
	public NodeImpl getAlternateNode() {
		return oldParent;
	}
}

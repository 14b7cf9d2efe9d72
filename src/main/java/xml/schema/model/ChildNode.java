/*
 * Base of the nodes that can stand in a parent's child ring. nextSibling is the ring link that
 * NodeImpl splices on insertion and removal; the last child links back to the first, so
 * getNextSibling reports null for the parent's last child.
 */
package xml.schema.model;

public abstract class ChildNode extends NodeImpl {
	/** The next node in the parent's ring; the last child's link points at the first child. */
	ChildNode nextSibling;

	ChildNode(DocumentImpl doc) {
		super(doc);
	}

	@Override
	public NodeImpl getNextSibling() {
		NodeImpl parent = getParentNode();
		if (parent == null || parent.getLastChild() == this)
			return null;
		return nextSibling;
	}

	/**
	 * Walks the parent's children from the first one until the node whose next sibling is this
	 * one; the first child has none.
	 */
	@Override
	public NodeImpl getPreviousSibling() {
		NodeImpl parent = getParentNode();
		if (parent != null) {
			NodeImpl node = parent.getFirstChild();
			while (node != null) {
				NodeImpl next = node.getNextSibling();
				if (next == this)
					return node;
				node = next;
			}
		}
		return null;
	}
}

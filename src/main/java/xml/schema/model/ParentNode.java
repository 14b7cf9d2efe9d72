/*
 * Implemented by the nodes that can hold children. Each keeps only its last child; the children's
 * nextSibling links form a ring, so the first child is the last child's nextSibling.
 */
package xml.schema.model;

public interface ParentNode {
	/** The last child in the ring, or null when there are no children. */
	ChildNode lastChildNode();

	void setLastChildNode(ChildNode node);
}

/*
 * A movable position in a node tree, read and moved by the XPath iterators and steps of this
 * package. Each move reports whether it succeeded and leaves the cursor where it was when it did
 * not. copy gives an independent cursor at the same position; comparePosition, isSameNode and
 * isAncestorOf relate two cursors over the same tree.
 */
package xml.schema.model;

public abstract class XmlCursor {

	/** The node kind at the position; 0 is the root. */
	public abstract int getNodeType();

	public abstract String getName();

	public abstract String getLocalName();

	public abstract String getNamespaceURI();

	/** The xml:lang in scope at the position. */
	public abstract String getXmlLang();

	/** The string value of the node at the position. */
	public abstract String describe();

	public abstract boolean hasLocalName(String name);

	public abstract boolean hasNamedChild(String uri, String name);

	public abstract boolean hasAxis(int axis);

	public abstract boolean hasAxisAt(int axis);

	public abstract boolean hasNextSibling();

	public abstract boolean moveToFirstChild();

	public abstract boolean moveToNextSibling();

	public abstract boolean moveToParent();

	public abstract boolean moveToFollowing();

	public abstract boolean moveToNamed(String namespace);

	public abstract boolean advanceToNextElement();

	public abstract boolean skipNextNode();

	public abstract boolean moveNext();

	public abstract void moveToEnd();

	/** Moves to the position of other, when both lie in the same tree. */
	public abstract boolean moveTo(XmlCursor other);

	/** Negative, zero or positive as this position comes before, at or after other's. */
	public abstract int comparePosition(XmlCursor other);

	public abstract boolean isSameNode(XmlCursor other);

	public abstract boolean isAncestorOf(XmlCursor other);

	public abstract XmlCursor copy();
}

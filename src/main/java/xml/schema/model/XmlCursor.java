/*
 * A movable position in a node tree, read and moved by the XPath iterators and steps of this
 * package. Each move reports whether it succeeded and leaves the cursor where it was when it did
 * not. copy gives an independent cursor at the same position; comparePosition, isSameNode and
 * isAncestorOf relate two cursors over the same tree. compile and select run XPath expressions
 * through the engine of xpath.expr, seeing this cursor as a NodeNavigator.
 */
package xml.schema.model;

public abstract class XmlCursor {

	/** The node kind at the position; 0 is the root, 2 an attribute and 3 a namespace. */
	public abstract int getNodeType();

	public abstract String getName();

	public abstract String getLocalName();

	public abstract String getNamespaceURI();

	/** The xml:lang in scope at the position. */
	public abstract String getXmlLang();

	/** The string value of the node at the position. */
	public abstract String describe();

	public abstract boolean moveToNamespace(String name);

	public abstract boolean moveToAttribute(String uri, String name);

	public abstract boolean moveToFirstNamespace(int scope);

	public abstract boolean moveToNextNamespace(int scope);

	/** Moves to the first child. */
	public abstract boolean moveToFirstChild();

	public abstract boolean moveToFirstAttribute();

	public abstract boolean moveToNextAttribute();

	/** Moves to the next sibling. */
	public abstract boolean moveToNextSibling();

	public abstract boolean moveToId(String id);

	public abstract boolean moveToPreviousSibling();

	/** Whether the node at the position has children; the cursor does not move. */
	public abstract boolean hasChildren();

	/** Moves to the parent. */
	public abstract boolean moveToParent();

	/** Moves to the root of the tree. */
	public abstract void moveToRoot();

	/** Moves to the position of other, when both lie in the same tree. */
	public abstract boolean moveTo(XmlCursor other);

	/** The order of this position against other's: 0 before, 1 after, 2 the same, 3 unrelated. */
	public abstract int comparePosition(XmlCursor other);

	public abstract boolean isSameNode(XmlCursor other);

	/** Whether other's position lies inside the subtree of this one. */
	public abstract boolean isAncestorOf(XmlCursor other);

	public abstract XmlCursor copy();

	/** Parses an XPath expression for select. */
	public XPathExpression compile(String xpath) {
		return new XPathExpression(xpath);
	}

	/** The nodes the expression selects with this position as the context node. */
	public XPathNodeIterator select(XPathExpression expression) {
		return new XPathNodeIterator(new NodeNavigator(copy()).select(expression.getCompiled()));
	}
}

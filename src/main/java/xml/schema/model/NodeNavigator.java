/*
 * Lets the XPath engine of xpath.expr walk a tree of this package: it is that engine's NodeCursor
 * over one XmlCursor, each NodeCursor move handed to the XmlCursor move that does the same thing.
 * The node a result stands on is read back with getUnderlyingNode.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import xpath.expr.NodeCursor;

public final class NodeNavigator extends NodeCursor {
	private final XmlCursor cursor;

	public NodeNavigator(XmlCursor cursor) {
		this.cursor = cursor;
	}

	/** The node at the position. */
	public NodeImpl getUnderlyingNode() {
		return ((HasExpression) cursor).getExpression();
	}

	private static XmlCursor cursorOf(NodeCursor other) {
		return other instanceof NodeNavigator ? ((NodeNavigator) other).cursor : null;
	}

	@Override
	public int getNodeKind() {
		return cursor.getNodeType();
	}

	@Override
	public String getText() {
		return cursor.describe();
	}

	@Override
	public int getDepth() {
		int depth = 0;
		XmlCursor walker = cursor.copy();
		while (walker.moveToParent())
			depth++;
		return depth;
	}

	@Override
	public String getLocalName() {
		String name = cursor.getLocalName();
		return name == null ? StringHelper.EMPTY : name;
	}

	@Override
	public String getNamespaceUri() {
		String uri = cursor.getNamespaceURI();
		return uri == null ? StringHelper.EMPTY : uri;
	}

	/** The tree keeps no base URI. */
	@Override
	public String getBaseUri() {
		return StringHelper.EMPTY;
	}

	@Override
	public String getLanguage() {
		return cursor.getXmlLang();
	}

	/** To the parent. */
	@Override
	public boolean moveToParent() {
		return cursor.moveToParent();
	}

	/** To the first child. */
	@Override
	public boolean moveToFirstChild() {
		return cursor.moveToFirstChild();
	}

	/** To the next sibling. */
	@Override
	public boolean moveToNextSibling() {
		return cursor.moveToNextSibling();
	}

	/** To the first attribute. */
	@Override
	public boolean moveToFirstAttribute() {
		return cursor.moveToFirstAttribute();
	}

	/** To the next attribute. */
	@Override
	public boolean moveToNextAttribute() {
		return cursor.moveToNextAttribute();
	}

	/** To the first namespace node in the given scope. */
	@Override
	public boolean moveToFirstNamespace(int scope) {
		return cursor.moveToFirstNamespace(scope);
	}

	/** To the next namespace node in the given scope. */
	@Override
	public boolean moveToNextNamespace(int scope) {
		return cursor.moveToNextNamespace(scope);
	}

	/** To the element with the given ID. */
	@Override
	public boolean moveToId(String id) {
		return cursor.moveToId(id);
	}

	@Override
	public boolean moveToNode(NodeCursor other) {
		XmlCursor target = cursorOf(other);
		return target != null && cursor.moveTo(target);
	}

	@Override
	public boolean isSamePosition(NodeCursor other) {
		XmlCursor target = cursorOf(other);
		return target != null && cursor.isSameNode(target);
	}

	@Override
	public boolean isAncestorOf(NodeCursor other) {
		XmlCursor target = cursorOf(other);
		return target != null && cursor.isAncestorOf(target);
	}

	@Override
	public int compareDocumentOrder(NodeCursor other) {
		XmlCursor target = cursorOf(other);
		return target == null ? 3 : cursor.comparePosition(target);
	}

	@Override
	public NodeCursor cloneCursor() {
		return new NodeNavigator(cursor.copy());
	}
}

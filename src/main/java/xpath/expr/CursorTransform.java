/*
 * Starting context for evaluating an expression against one node: it holds a copy of that node's
 * cursor together with the namespace context, yields no nodes of its own and always reports
 * position 1, so the expression sees the node as its single context node.
 */
package xpath.expr;

final class CursorTransform extends BaseIterator {

	private final NodeCursor cursor;

	CursorTransform(NodeCursor cursor, StringTransform transform) {
		super(transform);
		this.cursor = cursor.cloneCursor();
	}

	@Override
	public boolean advance() {
		return false;
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public NodeCursor current() {
		return cursor;
	}

	// Nothing moves, so this iterator can stand for its own copy.
	@Override
	public NodeIterator copy() {
		return this;
	}
}

/*
 * A node set with no nodes, standing in for a missing value: moveNext is always false and there
 * is never a current node.
 */
package xpath.expr;

final class EmptyNodeIterator extends BaseIterator {

	EmptyNodeIterator(BaseIterator context) {
		super(context.getSource());
	}

	private EmptyNodeIterator(EmptyNodeIterator other) {
		super(other);
	}

	@Override
	public boolean advance() {
		return false;
	}

	@Override
	public NodeCursor current() {
		return null;
	}

	@Override
	public NodeIterator copy() {
		return new EmptyNodeIterator(this);
	}
}

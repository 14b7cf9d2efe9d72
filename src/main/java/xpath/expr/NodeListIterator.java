/*
 * A node set already gathered into a list, in document order: advance steps through the list and
 * the current node is the one at the position. Copies share the list and start at the same
 * position. A path step uses it to hand its result on, and to stand as the context of a predicate
 * with the position and size of one node in the step's result.
 */
package xpath.expr;

import java.util.List;

final class NodeListIterator extends BaseIterator {
	private final List<NodeCursor> nodes;

	NodeListIterator(StringTransform source, List<NodeCursor> nodes) {
		super(source);
		this.nodes = nodes;
	}

	private NodeListIterator(NodeListIterator other) {
		super(other);
		this.nodes = other.nodes;
	}

	/** An iterator that stands on the node at the given 1-based position. */
	static NodeListIterator at(StringTransform source, List<NodeCursor> nodes, int position) {
		NodeListIterator it = new NodeListIterator(source, nodes);
		it.setPosition(position);
		return it;
	}

	@Override
	public boolean advance() {
		return getPosition() < nodes.size();
	}

	@Override
	public NodeCursor current() {
		int position = getPosition();
		return position > 0 && position <= nodes.size() ? nodes.get(position - 1) : null;
	}

	@Override
	public int getCount() {
		return nodes.size();
	}

	@Override
	public NodeIterator copy() {
		return new NodeListIterator(this);
	}
}

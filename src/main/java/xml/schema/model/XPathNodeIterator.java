/*
 * The nodes an XPath expression selects, as XmlCursor.select gives them: moveNext advances, and
 * getCurrent is the NodeNavigator at the node.
 */
package xml.schema.model;

import xpath.expr.NodeCursor;
import xpath.expr.NodeIterator;

public final class XPathNodeIterator extends NodeIterator {
	private final NodeIterator nodes;

	XPathNodeIterator(NodeIterator nodes) {
		this.nodes = nodes;
	}

	@Override
	public boolean moveNext() {
		return nodes.moveNext();
	}

	@Override
	public NodeCursor getCurrent() {
		return nodes.getCurrent();
	}

	@Override
	public int getPosition() {
		return nodes.getPosition();
	}

	@Override
	public NodeIterator copy() {
		return new XPathNodeIterator(nodes.copy());
	}
}

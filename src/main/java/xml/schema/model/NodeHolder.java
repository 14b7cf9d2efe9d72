/*
 * Keeps one NodeImpl owner and creates WrappedNode cursors that share this holder.
 */
package xml.schema.model;

final class NodeHolder {
	private NodeImpl owner;

	public NodeHolder(NodeImpl node) {
		this.owner = node;
	}

	public final XmlCursor createNode() {
		return new WrappedNode(this);
	}

	public final NodeImpl getOwner() {
		return this.owner;
	}
}

/*
 * A ContainerNode with a null parent that holds start and end MutablePoint values plus a
 * ToggleNode array. The points pass through copy() and start null, so each getter needs its setter
 * to run first. The array is kept as the caller's own reference.
 */
package app.model2;

import app.tree.node.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class RefListNode extends ContainerNode {
	private MutablePoint start;
	private MutablePoint end;
	private ToggleNode[] nodes;

	public final void setStart(MutablePoint value) {
		start = value.copy();
	}

	public final ToggleNode[] getNodes() {
		return nodes;
	}

	public final MutablePoint getEnd() {
		return end.copy();
	}

	public final void setNodes(ToggleNode[] nodes) {
		this.nodes = nodes;
	}

	public final MutablePoint getStart() {
		return start.copy();
	}

	public final void setEnd(MutablePoint value) {
		end = value.copy();
	}

	protected RefListNode() {
		super((TreeNode) null);
	}
}

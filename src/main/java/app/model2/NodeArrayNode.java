/*
 * A ToggleNode that holds a ToggleNode array, stored and handed back as the same reference with no
 * copying.
 */
package app.model2;

import app.tree.node.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public class NodeArrayNode extends ToggleNode {
	private ToggleNode[] nodes;

	public NodeArrayNode(TreeNode parent) {
		super(parent);
		// the instance is not kept
		new RectangleF();
	}

	public final void setNodes(ToggleNode[] nodes) {
		this.nodes = nodes;
	}

	public final ToggleNode[] getNodes() {
		return nodes;
	}
}

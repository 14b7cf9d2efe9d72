/*
 * A TreeNode with a visibility flag that starts true, so new nodes are visible until
 * setVisible(false).
 */
package app.model2;

import app.tree.node.TreeNode;

public class ToggleNode extends TreeNode {
	private boolean visible = true;


	public ToggleNode(final TreeNode parent) {
		super(parent);
	}



	public final void setVisible(final boolean value) {
		this.visible = value;
	}



	public final boolean isVisible() {
		return this.visible;
	}
}

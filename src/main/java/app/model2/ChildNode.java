/*
 * A ToggleNode with no state whose constructor forwards the given parent to super.
 */
package app.model2;

import app.tree.node.TreeNode;

public class ChildNode extends ToggleNode {
	public ChildNode(TreeNode parent) {
		super(parent);
	}
}

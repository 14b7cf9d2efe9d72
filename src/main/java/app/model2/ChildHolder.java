/*
 * A ToggleNode with no state of its own; the given parent goes straight to super.
 */
package app.model2;

import app.tree.node.TreeNode;

public class ChildHolder extends ToggleNode {
	public ChildHolder(TreeNode parent) {
		super(parent);
	}
}

/*
 * A ToggleNode that adds nothing beyond passing its parent to the superclass.
 */
package app.model2;

import app.tree.node.TreeNode;

public class WrapperNode extends ToggleNode {
	public WrapperNode(final TreeNode parent) {
		super(parent);
	}
}

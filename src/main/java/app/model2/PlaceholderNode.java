/*
 * A ContainerNode with no fields for a draw:custom-shape element, always constructed with a null
 * parent.
 */
package app.model2;

import app.tree.node.TreeNode;

public class PlaceholderNode extends ContainerNode {
	protected PlaceholderNode() {
		super((TreeNode) null);
	}
}

/*
 * A ToggleNode with no fields whose protected constructor always passes a null parent.
 */
package app.model2;

import app.tree.node.TreeNode;

public class LeafModel extends ToggleNode {

	protected LeafModel() {
		super((TreeNode) null);
	}
}

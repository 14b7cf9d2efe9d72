/*
 * A ContainerNode with no state, always built with a null parent.
 */
package app.model2;

import app.tree.node.TreeNode;

public class SimpleModel extends ContainerNode {
	protected SimpleModel() {
		super((TreeNode) null);
	}
}

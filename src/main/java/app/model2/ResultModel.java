/*
 * A ContainerNode with no state, always built with a null parent.
 */
package app.model2;

import app.tree.node.TreeNode;

public class ResultModel extends ContainerNode {
	protected ResultModel() {
		super((TreeNode) null);
	}
}

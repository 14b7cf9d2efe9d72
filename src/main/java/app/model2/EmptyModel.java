/*
 * A ContainerNode with no fields, always constructed with a null parent.
 */
package app.model2;

import app.tree.node.TreeNode;

public class EmptyModel extends ContainerNode {
	protected EmptyModel() {
		super((TreeNode) null);
	}
}

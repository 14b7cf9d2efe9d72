/*
 * A ToggleNode with no fields, built only through a protected constructor that passes a null
 * parent.
 */
package app.model2;

import app.tree.node.TreeNode;

public class TypedModel extends ToggleNode {

	protected TypedModel() {
		super((TreeNode) null);
	}
}

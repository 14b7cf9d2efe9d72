/*
 * A ToggleNode with no fields, always built through super with a null parent.
 */
package app.model2;

import app.tree.node.TreeNode;

public class BaseModel extends ToggleNode {
	protected BaseModel() {
		super((TreeNode) null);
	}
}

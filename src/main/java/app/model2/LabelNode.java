/*
 * A TreeNode holding one text string, null until setText stores it.
 */
package app.model2;

import app.tree.node.TreeNode;

public class LabelNode extends TreeNode {
	private String text;


	public final String getText() {
		return this.text;
	}

	public final void setText(final String text) {
		this.text = text;
	}
}

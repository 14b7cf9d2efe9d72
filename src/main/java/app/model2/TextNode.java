/*
 * A ToggleNode with a null parent that holds two strings and a float weight through plain get and
 * set pairs; no value is checked.
 */
package app.model2;

import app.tree.node.TreeNode;

public class TextNode extends ToggleNode {

	private String label;
	private float weight;
	private String title;

	public final String getTitle() {
		return title;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getLabel() {
		return label;
	}

	public final float getWeight() {
		return weight;
	}

	public final void setWeight(float weight) {
		this.weight = weight;
	}

	/**
	 * The cast binds the null argument to the superclass constructor that takes a TreeNode.
	 */
	protected TextNode() {
		super((TreeNode) null);
	}
}

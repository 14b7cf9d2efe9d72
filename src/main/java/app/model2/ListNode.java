/*
 * A ToggleNode with a null parent that holds a name, a ToggleNode array and a Rect2 bounds.
 */
package app.model2;

import app.tree.node.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class ListNode extends ToggleNode {
	private Rect2 bounds;
	private ToggleNode[] nodes;
	private String name;

	public final String getName() {
		return name;
	}

	public final ToggleNode[] getNodes() {
		return nodes;
	}

	public final void setNodes(ToggleNode[] nodes) {
		this.nodes = nodes;
	}

	/**
	 * Field bounds stays null until setBounds runs, so calling this first throws
	 * NullPointerException at copy().
	 */
	public final Rect2 getBounds() {
		return bounds.copy();
	}

	public final void setBounds(Rect2 value) {
		bounds = value.copy();
	}

	public final void setName(String name) {
		this.name = name;
	}

	protected ListNode() {
		super((TreeNode) null);
	}
}

/*
 * A ToggleNode under the given parent whose MutablePoint array is stored and returned as the same
 * reference, with no copying.
 */
package app.model2;

import app.tree.node.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class ArrayNode extends ToggleNode {
	private MutablePoint[] items;

	public ArrayNode(TreeNode parent) {
		super(parent);
	}

	public final void setItems(MutablePoint[] items) {
		this.items = items;
	}

	public final MutablePoint[] getItems() {
		return items;
	}
}

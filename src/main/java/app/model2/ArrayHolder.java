/*
 * A ContainerNode with a null parent that holds a MutablePoint array, stored and returned as the
 * same reference with no copying.
 */
package app.model2;

import app.tree.node.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class ArrayHolder extends ContainerNode {
	private MutablePoint[] items;

	public final void setPoints(MutablePoint[] items) {
		this.items = items;
	}

	public final MutablePoint[] getPoints() {
		return items;
	}

	protected ArrayHolder() {
		super((TreeNode) null);
	}
}

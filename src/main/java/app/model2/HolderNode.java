/*
 * A ToggleNode that holds one MutablePoint, which starts as a new instance; setPoint and getPoint
 * both go through copy().
 */
package app.model2;

import app.tree.node.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class HolderNode extends ToggleNode {
	private MutablePoint point = new MutablePoint();

	public HolderNode(TreeNode parent) {
		super(parent);
	}

	public final void setPoint(MutablePoint value) {
		point = value.copy();
	}

	public final MutablePoint getPoint() {
		return point.copy();
	}
}

/*
 * A ToggleNode that pairs a boolean flag with a MutablePoint. The point starts as a new instance,
 * so getPoint works before setPoint has run.
 */
package app.model2;

import app.tree.node.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class FlagNode extends ToggleNode {
	private boolean flag;

	public FlagNode(TreeNode parent) {
		super(parent);
	}

	private MutablePoint point = new MutablePoint();

	public final void setFlag(boolean value) {
		flag = value;
	}

	public final boolean isFlag() {
		return flag;
	}

	public final MutablePoint getPoint() {
		return point.copy();
	}

	/**
	 * A null value throws NullPointerException at copy().
	 */
	public final void setPoint(MutablePoint value) {
		point = value.copy();
	}
}

/*
 * A ToggleNode that holds two boolean flags and a MutablePoint. The point starts as a new instance
 * and goes through copy() on set and on get.
 */
package app.model2;

import app.tree.node.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class FlagRefNode extends ToggleNode {

	private boolean flagged;

	public FlagRefNode(TreeNode parent) {
		super(parent);
	}

	private boolean enabled;

	private MutablePoint point = new MutablePoint();

	// sets the flag to the given value
	public final void setFlagged(boolean value) {
		flagged = value;
	}

	public final boolean isFlagged() {
		return flagged;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final MutablePoint getPoint() {
		return point.copy();
	}

	// sets the flag to the given value
	public final void setEnabled(boolean value) {
		enabled = value;
	}

	/**
	 * A null value throws NullPointerException at copy(), and the old point stays in place.
	 */
	public final void setPoint(MutablePoint value) {
		point = value.copy();
	}
}

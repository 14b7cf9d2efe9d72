/*
 * A ToggleNode that keeps four MutablePoint values and an active flag. Each point field starts as
 * a new MutablePoint, so its getter works before any setter has run. Every getter and setter
 * passes the value through copy() on the way in and on the way out.
 */
package app.model2;

import app.tree.node.TreeNode;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;

public class SessionHolder extends ToggleNode {
	private boolean active;

	private MutablePoint anchor = new MutablePoint();

	private MutablePoint cursor = new MutablePoint();

	private MutablePoint offset = new MutablePoint();

	private MutablePoint target = new MutablePoint();

	public SessionHolder(TreeNode parent) {
		super(parent);
	}

	public final MutablePoint getAnchor() {
		return anchor.copy();
	}

	public final MutablePoint getTarget() {
		return target.copy();
	}

	// sets the flag to the given value
	public final void setActive(boolean value) {
		active = value;
	}

	/**
	 * A null value throws NullPointerException at the copy() call, and the old offset stays in
	 * place.
	 */
	public final void setOffset(MutablePoint value) {
		offset = value.copy();
	}

	public final MutablePoint getCursor() {
		return cursor.copy();
	}

	public final void setTarget(MutablePoint value) {
		target = value.copy();
	}

	public final void setCursor(MutablePoint value) {
		cursor = value.copy();
	}

	public final MutablePoint getOffset() {
		return offset.copy();
	}

	public final void setAnchor(MutablePoint value) {
		anchor = value.copy();
	}

	public final boolean isActive() {
		return active;
	}
}

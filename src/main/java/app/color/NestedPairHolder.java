/*
 * Adds left and right Point2 values to the inherited Rect2; both start as new Point2 objects, and
 * every get and set goes through copy() instead of handing over the field reference.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class NestedPairHolder extends NestedHolder {

	private Point2 leftNode = new Point2();

	private Point2 rightNode = new Point2();

	/**
	 * Setter for the right node, stores a copy
	 */
	public final void setRight(Point2 value) {
		rightNode = value.copy();
	}

	/**
	 * Getter for a copy of the left node
	 */
	public final Point2 getLeft() {
		return leftNode.copy();
	}

	/**
	 * Setter for the left node, stores a copy
	 */
	public final void setLeft(Point2 value) {
		leftNode = value.copy();
	}

	/**
	 * Getter for a copy of the right node
	 */
	public final Point2 getRight() {
		return rightNode.copy();
	}
}

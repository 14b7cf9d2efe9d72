/*
 * Message holding one Point2 cell, created in the constructor; getter and setter go through
 * copy(), and setting null throws NullPointerException.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;

public class RefHolder extends Message {

	private Point2 cell;

	public RefHolder() {

		cell = new Point2();
	}

	/**
	 * Getter for a copy of the cell
	 */
	public final Point2 getCell() {
		return cell.copy();
	}

	/**
	 * Setter for the cell, stores a copy
	 */
	public final void setCell(Point2 value) {
		cell = value.copy();
	}
}

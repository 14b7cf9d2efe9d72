/*
 * Message holding one Rect2 that starts as a new Rect2 and passes through copy() on every get and
 * set.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class NestedHolder extends Message {

	private Rect2 holder = new Rect2();

	/**
	 * Getter for a copy of the holder
	 */
	public final Rect2 getHolder() {
		return holder.copy();
	}

	/**
	 * Setter for the holder, stores a copy
	 */
	public final void setHolder(Rect2 value) {
		holder = value.copy();
	}
}

/*
 * Observable model element holding one RectangleF, which setState and getState both pass through
 * copy(); a null argument to setState throws NullPointerException.
 */
package app.model;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import app.image.convert.ReflectiveToString;

public class Component extends Observable {

	private RectangleF state = new RectangleF();

	public final void setState(RectangleF value) {
		state = value.copy();
	}

	public final RectangleF getState() {
		return state.copy();
	}

	@Override
	public String toString() {
		return ReflectiveToString.toDisplayString(this);
	}
}

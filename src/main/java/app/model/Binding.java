/*
 * Observable element holding one target rectangle, passed through copy() on both set and get.
 */
package app.model;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public class Binding extends Observable {

	public final void setTarget(RectangleF value) {
		target = value.copy();
	}

	private RectangleF target = new RectangleF();

	public final RectangleF getTarget() {
		return target.copy();
	}
}

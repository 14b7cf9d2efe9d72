/*
 * Gives TypeUtil a way to create Point2F instances, each starting at (0, 0).
 */
package app.canvas;

import app.canvas.Factory;

final class FloatPointFactory implements Factory<Point2F>  {

	@Override
	public  final Object create() {
		return new Point2F();
	}
	
}

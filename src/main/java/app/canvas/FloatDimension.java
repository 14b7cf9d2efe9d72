/*
 * A Dimension2D that keeps its width and height as floats.
 */
package app.canvas;

import java.awt.geom.Dimension2D;

/**
 * Width and height stored in single precision.
 */
public class FloatDimension extends Dimension2D {

	private float width;

	private float height;

	public FloatDimension(float width, float height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public double getWidth() {
		return this.width;
	}

	@Override
	public double getHeight() {
		return this.height;
	}

	@Override
	public void setSize(double width, double height) {
		this.width = (float) width;
		this.height = (float) height;
	}
}

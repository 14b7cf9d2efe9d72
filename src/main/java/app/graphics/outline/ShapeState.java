/*
 * Mutable holder of a shape, closed flag, stroke scale and transform handed to outliners.
 */
package app.graphics.outline;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class ShapeState {
	private Shape shape;
	private boolean closed;
	private StrokeScale scale;
	private AffineTransform transform;

	public ShapeState() {
	}

	/**
	 * Copies references only, so both states share the same StrokeScale and AffineTransform
	 * objects.
	 */
	public ShapeState(ShapeState p) {
		this.shape = p.shape;
		this.scale = p.scale;
		this.transform = p.transform;
		this.closed = p.closed;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	public Shape getShape() {
		return shape;
	}

	public void setScale(StrokeScale scale) {
		this.scale = scale;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}

	public void setTransform(AffineTransform transform) {
		this.transform = transform;
	}

	public boolean isClosed() {
		return closed;
	}

	public AffineTransform getTransform() {
		return this.transform;
	}

	public StrokeScale getScale() {
		return scale;
	}
}

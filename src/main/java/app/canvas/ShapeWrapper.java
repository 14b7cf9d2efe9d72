/*
 * Forwards bounds, path iteration and intersection queries to a wrapped shape, which subclasses
 * may swap with setShape. dispose is an empty hook for subclasses.
 */
package app.canvas;

import app.array2.Disposable;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Wraps a shape so it can be released when not in use
 */
public abstract class ShapeWrapper 
	implements Disposable, Shape{


	private Shape shape;

	protected ShapeWrapper(Shape shape){
		// The shape is stored without a null check, so a null shape fails only when a forwarding
		// method uses it.
		this.shape = shape;
	}
	
	public Rectangle getIntBounds() {
		 return shape.getBounds();
	}
	
	public PathIterator getShapePathIterator(AffineTransform value){
		return this.shape.getPathIterator(value);
	}

	public Rectangle2D getPreciseBounds() {
		return  shape.getBounds2D();
	}

	/**
	 * Does nothing by default
	 */
	@Override
	public void dispose() {
		
	}

	public boolean shapeIntersects(double x, double y, double w, double h) {
		return shape.intersects(x, y, w, h);
	}

	protected final Shape getShape(){
		 return this.shape;
	}
	
	protected final void setShape(Shape value){
		this.shape = value;
	}
}

/*
 * Holds a transform next to an abstract paint factory, so subclasses build the java.awt paint in
 * createPaint while the transform is changed through applyMatrix and the translate helpers.
 * Callers only ever receive transform.copy() from getTransform, never the field itself. duplicate
 * clones the whole object and then gives the clone its own transform copy. dispose always hands
 * control to the onDispose hook.
 */
package app.canvas;

import app.array2.Copyable;
import app.array2.Disposable;
import app.geom.path.Transform2D;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

import java.awt.Paint;

/**
 * Acts as the base class for patterns used as the value of the 
 * Paint property, with a transform applied to them
 */
public abstract class TransformedPaint 
	implements Copyable, Disposable, Paint, Cloneable{
	
	/**
	 * Set once by freeze and read by isFrozen; nothing in this class checks it before changing the
	 * transform.
	 */
	private boolean frozen;
	
	/**
	 * The matrix used to transform the object
	 */
	private Transform2D transform = new Transform2D();
	
	/**
	 * Creates the base object for rendering
	 */
	protected abstract Paint createPaint();

	/**
	 * Paints through the AWT paint that createPaint builds, with this object's transform applied
	 * after the device transform.
	 */
	@Override
	public java.awt.PaintContext createContext(java.awt.image.ColorModel cm, java.awt.Rectangle deviceBounds,
			java.awt.geom.Rectangle2D userBounds, java.awt.geom.AffineTransform xform, java.awt.RenderingHints hints) {
		java.awt.geom.AffineTransform combined = new java.awt.geom.AffineTransform(xform);
		combined.concatenate(this.transform.getTransform());
		return createPaint().createContext(cm, deviceBounds, userBounds, combined, hints);
	}

	@Override
	public int getTransparency() {
		return createPaint().getTransparency();
	}
	
	/**
	 * Freezes the transform of the object. This is a one way 
	 * operation, used to freeze transformable resources. 
	 */
	protected final void freeze(){
		this.frozen = true;
	}
	
	/**
	 * Returns cloned instance of the member values
	 */
	@Override
	public abstract Object copy();

	/**
	 * The kind of brush: 0 solid, 1 hatch, 2 texture, 3 path gradient, 4 linear gradient.
	 */
	public abstract int getBrushType();

	/**
	 * Applies the transformation matrix to the object
	 * @param matrix
	 * @param order 0 to prepend the matrix, any other value to append it
	 */
	protected final void applyMatrix(Transform2D matrix, int order) {
		// Null and non-invertible matrices are rejected before anything is combined, so bad input
		// leaves the stored transform untouched.
		if(matrix == null){
			throw new ArgumentNullException("Value of 'matrix' cannot be null");
		}
		
		if(!matrix.isInvertible()){
			throw new ArgumentException("Value of 'matrix' is invalid");
		}
		matrix = matrix.copy();
		// With order 0, the existing transform is concatenated onto the incoming matrix and the
		// product is written back, which leaves the new matrix outermost as prependTransform
		// expects. Any other order concatenates the matrix onto the existing transform instead.
		if(order == 0){
			matrix.getTransform().concatenate(transform.getTransform());
			transform.getTransform().setTransform(matrix.getTransform());
			return;
		}
		transform.getTransform().concatenate(matrix.getTransform());
	}

	/**
	 * Applies the transformation of the pattern to the specified matrix.
	 * @param matrix
	 */
	public void transformTo(Transform2D matrix) {
		if(matrix == null){
			throw new ArgumentNullException("Value cannot be null");
		}
		if(!matrix.isInvertible()){
			throw new ArgumentException("Value is not valid");
		}
		
		// The checks mirror applyMatrix; after them, this paint's own transform is passed to the
		// argument's applyTo.
		matrix.applyTo(transform);
	}

	/**
	 * Replaces the transform with a copy of the matrix, after the same checks as transformTo.
	 */
	public void setTransform(Transform2D matrix) {
		if(matrix == null){
			throw new ArgumentNullException("Value cannot be null");
		}
		if(!matrix.isInvertible()){
			throw new ArgumentException("Value is not valid");
		}
		this.transform = matrix.copy();
	}

	/**
	 * Retrieves a copy of the transform information
	 */
	public Transform2D getTransform() {		
		return this.transform.copy();
	}
	
	private Object cloneInstance(){
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so Object.clone is not expected to throw here; the
			// checked exception is rethrown as an unchecked one.
			throw new IllegalStateException(e);
		}
	}
	/**
	 * Translates the pattern by the specified amount
	 * @param x x offset
	 * @param y y offset
	 */
	protected final void translate(float x, float y) {
		this.translateBy(x, y, 0);
	}
	
	/**
	 * Translates the pattern by the specified amount
	 * @param x x offset
	 * @param y y offset
	 * @param order order relative to existing transform
	 */
	protected final void translateBy(float x, float y, int order) {
		this.transform.translate(x, y, order);
	}
	
	/**
	 * Called before text is drawn with this paint on the given context; a paint that needs other
	 * context settings while it draws switches to them here. The base paint needs none.
	 */
	public void beginRender(RenderContext graphics) {
	}

	/**
	 * Called after text was drawn with this paint, to put back what beginRender changed.
	 */
	public void endRender(RenderContext graphics) {
	}

	/**
	 * Releases the resources used by this paint
	 */
	@Override
	public void dispose(){
		this.onDispose(true);
	}
	
	/**
	 * Override to release used resources
	 */
	protected void onDispose(boolean disposing){}
	
	/**
	 * Allows owner to know if the pattern has been frozen
	 */
	protected final boolean isFrozen(){
		return frozen;
	}
	
	/**
	 * Applies the specified matrix as the outermost transform
	 */
	protected final void prependTransform(Transform2D matrix){
		this.applyMatrix(matrix, 0);
	}

	/**
	 * Duplicates the current pattern. 
	 * Any changes made to this object
	 * are not reflected in the output.
	 */
	protected final TransformedPaint duplicate() {
		TransformedPaint result = (TransformedPaint)this.cloneInstance();
		
		// Object.clone copies fields shallowly, so without this line the clone would share the
		// transform object with this paint. The frozen flag carries over unchanged.
		result.transform = this.transform.copy();
		
		return result;
	}


}

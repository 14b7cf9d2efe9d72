/*
 * Base for shapes that carry an affine transform and a depth. transformSet records whether
 * setTransform or concatTransform has been called, and nothing here sets it back to false.
 */
package app.shape.style;

import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;
import psd.error.ArgumentNullException;
import image.png.util.Registered;

@Registered
public abstract class TransformedShape extends ScaleSettings
{
	private Matrix transform = new Matrix();
	public final Matrix getTransform()
	{
		return transform;
	}
	
	
	private boolean transformSet;
	public final boolean isTransformSet()
	{
		return transformSet;
	}
	
	public final void setTransform(Matrix value)
	{
		if (value == null)
		{
				throw new ArgumentNullException("value");
			}
		transform = value;
		transformSet = true;
	}
	
	/**
	 * Multiplies into the stored matrix in place, so a matrix that was passed to setTransform
	 * earlier is changed as well.
	 */
	public final void concatTransform(Matrix value)
	{
		transform.concat(value);
		transformSet = true;
	}
	
	private int depth;
	public final int getDepth()
	{
		return depth;
	}
	public final void setDepth(int value)
	{
		depth = value;
	}
	
	
	
}

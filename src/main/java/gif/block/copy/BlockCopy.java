/*
 * Base for point holders. Each owns a next point from construction, and subclasses add more
 * points. copy and accept let callers duplicate a holder and then transform its points in place.
 */
package gif.block.copy;

import drawing.paint.Matrix;
import imaging.geometry2.DoublePoint;

/**
 * Base class for copyable objects that hold a point and apply a matrix to their points.
 */
public abstract class BlockCopy
{

	protected DoublePoint next;

	public BlockCopy() 
	{
		// Allocated once so that chainTo can write values into it; getNext hands out this same
		// live object.
		next = new DoublePoint();
	}

	/**
	 * Copy a DoublePoint into the next DoublePoint of this object.
	 * @param target The DoublePoint you want to link.
	 */
	public final void chainTo(DoublePoint target)
	{ //把目标点的值 赋值到next 指向的点
		target.copyTo(next);
	}

	/**
	 * Create a copy of this object
	 * @return The copy
	 */
	public abstract BlockCopy copy(); 
  
	/**
	 * Apply a matrix to the points held by this object
	 * @param m The matrix to apply
	 */
	public abstract void accept(Matrix m);
	
	
 
	/**
	 * Get the next DoublePoint of this object
	 * @return The next point
	 */
	public final DoublePoint getNext()
	{
		return next;
	}
	 
	  
}

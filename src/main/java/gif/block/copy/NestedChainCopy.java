/*
 * Holds the next point plus one nested point. copy duplicates both by value, and accept transforms
 * both with the same matrix.
 */
package gif.block.copy;

import drawing.paint.Matrix;
import imaging.geometry2.DoublePoint;

public class NestedChainCopy extends BlockCopy
{
 
	private DoublePoint nested;
	
	/**
	 * Create a default instance of this class
	 */
	public NestedChainCopy()
	{
		nested = new DoublePoint();
	}
 
	public BlockCopy copy()
	{
		NestedChainCopy copy = new NestedChainCopy();
		copy.chainTo(getNext());
		copy.linkNested(nested);
		return copy;
	}


	@Override  
	public void accept(Matrix m)
	{
		next.transform(m); 
		nested.transform(m); 
	} 

	/**
	 * Link a DoublePoint to the nested DoublePoint of this object.
	 * @param target The DoublePoint you want to link.
	 */
	public final void linkNested(DoublePoint target)
	{ 
		// Overwrites the values of the existing nested object, so a point returned earlier by
		// getNested keeps tracking this object.
		target.copyTo(nested);
	}

	
	/**
	 * Get nested.
	 * @return nested.
	 */
	public final DoublePoint getNested()
	{
		return nested;
	} 
}

/*
 * Behaves the same as SingleChainCopy: it has one next point, which copy duplicates and accept
 * transforms.
 */
package gif.block.copy;

import drawing.paint.Matrix;

public class ChainCopy extends BlockCopy
{
	/**
	 * <p>Create a copy of this object</p>
	 * @return A new copy.
	 */
	public BlockCopy copy()
	{
		BlockCopy copy = new ChainCopy();
		copy.chainTo(getNext());
		return copy;
	}
 
	
	@Override 
	public void accept(Matrix m)
	{
		next.transform(m);
	}  

 
}

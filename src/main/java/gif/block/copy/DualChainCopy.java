/*
 * Holds the inherited next point plus two more, firstNext and secondNext. copy carries all three
 * over, and accept transforms all three with one matrix.
 */
package gif.block.copy;

import drawing.paint.Matrix;
import imaging.geometry2.DoublePoint;

public class DualChainCopy extends BlockCopy
{
	private DoublePoint firstNext;
	private DoublePoint secondNext;
	
	
	public DualChainCopy()
	{  
		firstNext = new DoublePoint();
		secondNext = new DoublePoint();
		
	}


	@Override
	public BlockCopy copy() 
	{
		DualChainCopy copy = new DualChainCopy();
		copy.chainTo(getNext());
		copy.linkFirst(firstNext);
		copy.linkSecond(secondNext);
		
		return copy;
	}


	@Override 
	public void accept(Matrix m)
	{ //对三个点都运用matrix
		next.transform(m); 
		firstNext.transform(m);
		secondNext.transform(m);
	}

	/**
	 * Writes target's values into the existing firstNext object, so references already returned by
	 * getFirst stay valid.
	 */
	public final void linkFirst(DoublePoint target) 
	{
		target.copyTo(firstNext);
	}


	public final DoublePoint getSecond() 
	{
		return secondNext;
	}


	public final void linkSecond(DoublePoint target) 
	{
		target.copyTo(secondNext);
	}


	public final DoublePoint getFirst() 
	{
		return firstNext;
	}
	
	 
	
	
}

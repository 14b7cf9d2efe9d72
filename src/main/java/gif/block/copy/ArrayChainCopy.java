/*
 * Holds the next point plus an optional children array. copy deep-copies each child, and accept
 * applies the matrix to next and to every child. mode is only stored and carried into copies.
 */
package gif.block.copy;

import drawing.paint.Matrix;
import imaging.geometry2.DoublePoint;

public class ArrayChainCopy extends BlockCopy
{
	
	private int mode;
	/**
	 * Null until setChildren is called. setChildren and getChildren share the caller's array
	 * without copying it, so outside edits show up here.
	 */
	private DoublePoint[] children;
	
	
	/**
	 * Create a copy of this object, including copies of all children.
	 * @return A new copy.
	 */
	@Override
	public BlockCopy copy() 
	{
		ArrayChainCopy copy = new ArrayChainCopy();
		copy.chainTo(getNext());
		copy.setMode(mode); 
		
		DoublePoint[] otherChildren = getChildren();
		
		if(otherChildren != null)
		{
			copy.children = new DoublePoint[otherChildren.length];
			
			DoublePoint[] temp = copy.getChildren();
			
			for(int index = 0; index < temp.length; index++)
			{
				// Every element must be non-null, because a null entry throws here. An empty array
				// yields an empty copy.
				temp[index] = otherChildren[index].copy();
			}
		}

		return copy;
	}


	@Override 
	public void accept(Matrix m)
	{
		next.transform(m); 
		
		DoublePoint[] children = getChildren();
		
		// With no children, only next is transformed.
		if(children == null) 
		{
			return;
		}
		
		for(int index = 0; index < children.length; index++)
		{
			children[index].transform(m);
		}
	}

	
	/**
	 * Set the mode value
	 * @param mode The mode value
	 */
	public final void setMode(int mode)
	{
		this.mode = mode;
	}

	/**
	 * Get the mode value
	 * @return the mode value 
	 */
	public final int getMode()
	{
		return mode;
	}

	/**
	 * Get the DoublePoints children data array
	 * @return the DoublePoint array
	 */
	public final DoublePoint[] getChildren()
	{
		return children;
	}
	
	   
	/**
	 * Replace the children DoublePoint array
	 * @param children The new DoublePoint array
	 */
	public final void setChildren(DoublePoint[] children)
	{
		this.children = children;
	}
 
}

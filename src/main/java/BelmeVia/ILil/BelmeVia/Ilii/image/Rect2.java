/*
 * Node2 subtype storing four double edges. Width and height are derived from them instead of
 * being stored.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import app.array2.MathOps;

/**
 * A rectangle with double precision.
 */
public class Rect2 extends Node2
{
    private double left;
    private double right;
    private double bottom;
    private double top;
	
	/**
	 * The value comes from right minus left passed through MathOps.abs, so only those two edges
	 * affect it and top and bottom play no part.
	 */
	public final double getWidth ()
	{
		return MathOps.abs(this.right - this.left);
	}
    public final void setRight (double right)
    {
        this.right = right;
    }

    public final void setBottom (double bottom)
    {
        this.bottom = bottom;
    }

    public final double getTop ()
    {
        return top;
    }

    public final void setTop (double top)
    {
        this.top = top;
    }


	
	/**
	 * The value comes from bottom minus top passed through MathOps.abs, so left and right have no
	 * effect on it.
	 */
	public final double getHeight ()
    {
        return MathOps.abs(this.bottom - this.top);
    }


    public final double getLeft ()
    {
        return left;
    }

    public final void setLeft (double left)
    {
        this.left = left;
    }


}

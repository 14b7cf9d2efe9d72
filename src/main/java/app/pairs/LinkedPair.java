/*
 * Extends Segment with two extra points. The constructor gives Segment copies of the outer
 * arguments b and e and copies c and f into first and second, which the getters return directly
 * for in-place changes.
 */
package app.pairs;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Segment;

public final class LinkedPair extends Segment
{
	private final MutablePoint first = new  MutablePoint();
	
	public final MutablePoint getFirst()
	{
		return first;
	}
	
	private final MutablePoint second = new MutablePoint();
	public final MutablePoint getSecond()
	{
		return second;
	}
	
	public LinkedPair(MutablePoint b, MutablePoint c, MutablePoint f, MutablePoint e) 
	{
		super(b.copy(), e.copy());
		c.copyTo(this.first);
		f.copyTo( this.second);
	}

}

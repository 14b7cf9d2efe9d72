/*
 * Holds three x/y points as one shape that the MutablePoint interface can duplicate and move as a
 * whole. copy builds a separate instance from the current coordinates, and setLocation shifts
 * every point by the same amounts.
 */
package font.table;

public class RectShape implements MutablePoint
{
	private double x1;
	private double y1;
	private double x2;
	private double y2;
	private double x3;
	private double y3;

	public RectShape(double x1,double y1,double x2,double y2,double x3,double y3)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
	}

	public double getX1()
	{
		return this.x1;
	}
	
	public double getX2()
	{
		return this.x2;
	}

	public double getY1()
	{
		return this.y1;
	}

	public double getX3()
	{
		return this.x3;
	}

	@Override
	public MutablePoint copy()
	{
		return new RectShape(x1,y1,x2,y2,x3,y3);
	}

	@Override
	public Object getValue()
	{
		return copy();
	}

	public double getY3()
	{
		return this.y3;
	}

	public double getY2()
	{
		return this.y2;
	}

	/**
	 * Adds the deltas to the coordinates instead of replacing them, so a point at (1,1) moved by
	 * (2,-1) ends at (3,0), and all three points keep their spacing.
	 */
	@Override
	public void setLocation(double dx,double dy)
	{
		this.x1 += dx;
		this.y1 += dy;
		this.x2 += dx;
		this.y2 += dy;
		this.x3 += dx;
		this.y3 += dy;
	}

}

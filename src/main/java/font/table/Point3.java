/*
 * Mutable 2D point with double coordinates; copy returns a separate Point3 holding the same
 * values.
 */
package font.table;

public class Point3 implements MutablePoint
{
	private double x;
	private double y;

	/// <summary>Initializes a new instance of the <see cref="Point3"/> class with the specified coordinates.</summary>
	/// <param name="x">The horizontal position of the point. </param>
	/// <param name="y">The vertical position of the point. </param>
	public Point3(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public double getX(){
		return x;
	}

	public double getY(){
		return y;
	}

	@Override
	public MutablePoint copy(){
		return new Point3(x, y);
	}

	@Override
	public Object getValue(){
		return copy();
	}
	
	@Override
	public void setLocation(double x, double y){
		this.x += x;
		this.y += y;
	}
}

/*
 * Holds an x and y double, set only by the constructor.
 */
package font.table;

final class DoublePoint3
{
	private double x;
	private double y;

	public final double getX()
	{
		return x;
	}

	public final double getY()
	{
		return y;
	}

	public DoublePoint3(double x, double y)
	{
		this.x = x;
		this.y = y;
	}
}

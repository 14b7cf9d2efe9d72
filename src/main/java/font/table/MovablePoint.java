/*
 * A mutable point with two coordinates: setLocation shifts it by offsets instead of placing it,
 * and copy returns a separate point.
 */
package font.table;

public class MovablePoint implements MutablePoint {
	private double x;
	private double y;

	public double getX() {
		return x;
	}

	@Override
	public MutablePoint copy() {
		return new MovablePoint(x, y);
	}

	@Override
	public Object getValue() {
		return copy();
	}

	public double getY() {
		return y;
	}

	public MovablePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	// moves the point by the given offsets
	@Override
	public void setLocation(double p, double x2) {
		x += p;
		y += x2;
	}
}

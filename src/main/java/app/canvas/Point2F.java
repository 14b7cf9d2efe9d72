/*
 * A mutable float point kept in an AWT Point2D.Float, convertible to and from the integer Point2.
 * Loading the class registers a factory with TypeUtil that makes zero points. Every copy path
 * (duplicate, copy, clone, assignFrom) ends in copyTo, so any new state must also be copied there.
 */
package app.canvas;

import app.array2.FloatText;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.reflect.Culture;
import css.values.Copyable;
import app.arrays.TypeUtil;
import image.png.util.Registered;

@Registered
public class Point2F extends Copyable<Point2F> {

	static {
		TypeUtil.registerFactory(Point2F.class, new FloatPointFactory());
	}

	private static boolean assertionsDisabled = true;

	public static Point2F fromPoint(Point2 point) {
		return new Point2F(point.getX(), point.getY());
	}

	public static Point2F[] fromPoints(Point2[] points) {
		// Null stays null and an empty array gets a new empty array; a null element throws when
		// fromPoint reads it.
		if (null == points)
			return null;
		
		if (0 == points.length)
			return new Point2F[0];
		
		Point2F[] result = new Point2F[points.length];
		
		for (int i = 0; i < points.length; i++) {
			result[i] = fromPoint(points[i]);
		}
		
		return result;
	}

	public static Point2F ZERO = new Point2F();

	private java.awt.geom.Point2D.Float location = new java.awt.geom.Point2D.Float(0f, 0f);

	public Point2F() {
	}

	public Point2F(float x, float y) {
		location = new java.awt.geom.Point2D.Float(x, y);
	}

	public static boolean coordsEqual(Point2F one, Point2F other) {
		// Exact float comparison: NaN coordinates never match, while 0.0 and -0.0 do.
		return one.getX() == other.getX()
			&& one.getY() == other.getY();
	}

	public static boolean coordsNotEqual(Point2F one, Point2F other) {
		return one.getX() != other.getX()
			|| one.getY() != other.getY();
	}

	@Override
	public Object copy() {
		return duplicate();
	}

	public Point2 toRoundedPoint() {
		// Math.round rounds halves up, so 2.5 becomes 3 and -2.5 becomes -2.
		return new Point2((java.lang.Math.round(getX())),
			(java.lang.Math.round(getY())));
	}

	public Point2F duplicate() {
		// Starts from a zero point so the copy owns its own location, then overwrites both
		// coordinates.
		Point2F copy = new Point2F();
		copyTo(copy);
		return copy;
	}

	public float getX() {
		return location.x;
	}

	public boolean isZero() {
		return this.getX() == 0.0 && this.getY() == 0.0;
	}

	@Override
	public Object clone() {
		return duplicate();
	}

	@Override
	public boolean equals(Object other) {
	    if (!assertionsDisabled) {
	        if (other == null) {
	            throw new AssertionError();
	        }
	    }
	    
	    if (ObjectUtil.isSame(null, other)) {
	        return false;
	    }
	    
	    if (ObjectUtil.isSame(this, other)) {
	        return true;
	    }
	    
	    if (!(other instanceof Point2F)) {
	        return false;
	    }
	    
	    Point2F otherPoint = (Point2F) other;
	    
	    return otherPoint.getX() == this.getX() && otherPoint.getY() == this.getY();
	}
	@Override
	public int hashCode() {
		// Truncates each coordinate before combining, e.g. (1.9, 2.2) gives 1 ^ 2 = 3; equal
		// points always hash alike.
		return (int) getX() ^ (int) getY();
	}

	public float getY() {
		return location.y;
	}

	@Override
	public String toString() {
		return StringUtils2.formatInvariant("{{X={0}, Y={1}}}", FloatText.format(getX(),
			Culture.current()), FloatText.format(getY(), Culture.current()));
	}

	public Point2 toTruncatedPoint() {
		// Casting truncates toward zero, so -2.7 becomes -2 where toRoundedPoint gives -3.
		return new Point2((int) getX(), (int) getY());
	}

	// Copies this point's coordinates into the given point.
	@Override
	public void assignFrom(Object target) {
		// The cast throws ClassCastException for anything but a Point2F.
		copyTo((Point2F) target);
	}

	public void setX(float value) {
		location.x = value;
	}

	public void setY(float value) {
		location.y = value;
	}

	public void copyTo(Point2F other) {
		other.setX(this.getX());
		other.setY(this.getY());
	}
}

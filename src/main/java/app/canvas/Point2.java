/*
 * A mutable integer point backed by java.awt.Point, with value equality, hashing, in-place
 * translation, text output and copying through Copyable. Conversion to and from FloatPoint happens
 * in the static helpers, and every copying path ends in copyTo(Point2), which writes x and y into
 * an existing target.
 */
package app.canvas;

import app.array2.NumberOps;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import css.values.Copyable;
import image.png.util.Registered;
import java.awt.Point;

@Registered
public class Point2 extends Copyable<Point2> {
    private static boolean assertEnabled = true;
    public static Point2 ORIGIN = new Point2();

    private Point point = new Point(0, 0);

    public Point2( )
    {

    }

    public Point2(int x, int y)
    {
    	point = new Point(x, y);
    }
    
    public static FloatPoint toLocation(Point2 p)
    {
        return new FloatPoint(p.getX(), p.getY());
    }

    /**
     * The two conversions differ only in which FloatPoint method builds the result: toRoundedPoint
     * here, toTruncatedPoint in fromLocationSecond.
     */
    public static Point2 fromLocation(FloatPoint p) {

        return p.toRoundedPoint();
        
    }

    public static Point2 fromLocationSecond(FloatPoint p) {

        return p.toTruncatedPoint();
        
    }
    
    public void setX(int value)
    {
    	point.x = value;
    }
    
    @Override
	public Object copyOf() {
		return this.copy();
	}
    
    public Point2 copy() {
        Point2 result = new Point2();
        this.copyTo(result);
        return result;
    }

    public int getY()
    {
        return this.point.y;
    }

    @Override
	public Object clone()
    {
        return this.copy();
    }

    /**
     * Equality compares x and y only, so two separately built points at (1, 2) are equal.
     */
    @Override
	public boolean equals(Object other)
    {
        if (!Point2.assertEnabled && other == null)
        {
            throw new AssertionError();
        }

        if (ObjectUtil.isSame(null, other))
        {
            return false; // nothing equals null
        }

        // the same instance is always equal
        if (ObjectUtil.isSame(this, other))
        {
            return true;
        }

        // if the other object is not an instance of the same type, they
        // can't possibly be equal.
        if (!(other  instanceof Point2))
        {
            return false;
        }

        // compare the values
        Point2 val = (Point2)other;
        return val.getX() == this.getX() && val.getY() == this.getY();
    }

    /**
     * XOR of the coordinates keeps equal points hashing alike; swapped points collide, e.g. (1, 2)
     * and (2, 1) both give 3.
     */
    @Override
	public int hashCode()
    {
        return this.getX() ^ this.getY();
    }
    
    public void setY(int value)
    {
    	point.y = value;
    }

    @Override
	public String toString()
    {
        // Each coordinate is formatted with the current CallContext before being placed into the
        // pattern.
        return StringUtils2.formatInvariant("{{X={0},Y={1}}}",
        		NumberOps.formatWithCallback(this.getX(), CallContext.current()), NumberOps.formatWithCallback(this.getY(), CallContext.current()));
    }

	/**
	 * An argument that is not a Point2 throws ClassCastException.
	 */
	@Override
	public void copyTo(Object other) {
		this.copyTo((Point2)other);
		
	}

	/**
	 * Moves this point in place; no new instance is made, so every holder of this reference sees
	 * the change.
	 */
	public void translate(int dx, int dy) {
		point.x += dx;
		point.y += dy;
		
	}

	public void copyTo(Point2 destination) {
		destination.setX(this.getX());
		destination.setY(this.getY());
		
	}

	public int getX() {
		return point.x;
	}

}

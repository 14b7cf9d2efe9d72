/*
 * Mutable integer point with value equality, in-place addition, copying helpers and conversion to
 * and from MutablePoint.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;
import app.numeric.MathUtil;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import css.values.Copyable;
import app.arrays.TypeUtil;
import app.array2.StringUtils2;

@Registered
public class Point2 extends Copyable<Point2> {
	public Point2() {
	}

	public Point2(int i, int i2) {
		this.x = i;
		this.y = i2;
	}

	public static boolean notEqual(Point2 point2, Point2 point22) {
		// Compares coordinates only. A null argument throws NullPointerException on the field
		// access.
		return (point2.x == point22.x && point2.y == point22.y) ? false : true;
	}

	public static MutablePoint toDimension(Point2 point2) {
		return new MutablePoint(point2.x, point2.y);
	}

	/**
	 * Any fraction is lost, because each coordinate is rounded to an int by MathUtil.round.
	 */
	public static Point2 fromDimension(MutablePoint ii) {
		return new Point2(MathUtil.round(ii.getX()), MathUtil.round(ii.getY()));
	}

	@Override
	public boolean equals(Object obj) {
		Point2 point2;
		// Only the coordinates count, so any two points at (3, 4) are equal regardless of
		// identity.
		if (!TypeUtil.isInstance(obj, Point2.class)) {
			return false;
		}
		point2 = TypeUtil.cast(obj, Point2.class);
		return point2.x == this.x && point2.y == this.y;
	}

	/**
	 * Changes this point in place. Sums past the int range wrap around.
	 */
	public final void add(Point2 point2) {
		int i = point2.x;
		int i2 = point2.y;
		this.x += i;
		this.y += i2;
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}

	@Override
	public int hashCode() {
		// This stays consistent with equals, since equal points have equal coordinates. Collisions
		// are common, though: (1, 2) and (2, 1) both hash to 3, and every (n, n) hashes to 0.
		return this.x ^ this.y;
	}

	public final boolean isZero() {
		return this.x == 0 && this.y == 0;
	}

	public final void setX(int i) {
		this.x = i;
	}

	public final void setY(int i) {
		this.y = i;
	}

	public final void copyInto(Point2 point2) {
		point2.x = this.x;
		point2.y = this.y;
	}

	public final Point2 copy() {
		Point2 point2 = new Point2();
		copyInto(point2);
		return point2;
	}

	// The same value copy under the names the metafile record codecs take a point by.
	public final Point2 toRange() {
		return copy();
	}

	public final Point2 toRecord() {
		return copy();
	}

	public final Point2 getRecord() {
		return copy();
	}

	@Override
	public String toString() {
		return StringUtils2.format(CallContext.current(), "{{X={0}, Y={1}}}", Integer.valueOf(this.x),
				Integer.valueOf(this.y));
	}

	/**
	 * Returns a fresh copy, so the caller can mutate the result without changing the shared ZERO.
	 */
	public static Point2 zero() {
		return ZERO.copy();
	}

	private int x;
	private int y;

	@Override
	public void assign(Object x) {
		// Copies this point's coordinates into the argument, overwriting it. An argument that
		// isn't a Point2 fails the cast with ClassCastException.
		copyInto((Point2) x);
	}

	@Override
	public Object copyAsObject() {
		return this.copy();
	}

	/**
	 * Relies on the no-argument constructor leaving both coordinates at 0.
	 */
	private final static Point2 ZERO = new Point2();
}
